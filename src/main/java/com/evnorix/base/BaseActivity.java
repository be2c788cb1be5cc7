/*
 * Base activity that places each subclass layout inside the content_layout of activity_base, under
 * a shared toolbar and title bar. onCreate sets the base layout and registers the activity with
 * ActivityStack. The overridden setContentView then inserts the subclass view, and the title
 * helpers look up their views lazily. It also hides the soft keyboard when a touch lands outside
 * the focused EditText, and keeps the font scale at its default. It wraps preference and login
 * checks, and cancels OkGo requests tagged with the activity when it is destroyed.
 */
package com.evnorix.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alivc.player.VcPlayerLog;
import com.lzy.okgo.OkGo;
import com.evnorix.education.LoginActivity;
import com.evnorix.education.R;
import com.evnorix.utils.ActivityStack;
import com.evnorix.utils.PreferencesUtils;
import com.evnorix.utils.SPutils;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimAdapterEx;

public class BaseActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {


    public Activity baseContext;
    public TextView btLeftTitlr, tvRight, tvTitle, btRight;
    public ImageView ivBack, ivRight;
    /**
     * Page counter for paged loading, starting at 1.
     */
    public int pageNum = 1; // 当前页。
    public SlimAdapter mAdapter;
    public SlimAdapterEx mAdapterEx;
    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager gridLayoutManager;

    public StaggeredGridLayoutManager staggeredGridLayoutManager;
    public List<String> listString = new ArrayList<>();
    public boolean isLoadingMore;

    public int mPosition;
    FrameLayout layout_title;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass method directly to set the frame layout, bypassing the override
        // below. The override needs content_layout to exist, so subclasses must call
        // setContentView after super.onCreate.
        super.setContentView(R.layout.activity_base);

        initToolbar();
        // Preference and login helpers use baseContext, which is null until this runs.
        baseContext = this;
        ActivityStack.Companion.getScreenManager().pushActivity(this);

        // Fills listString with 10 identical placeholder strings.
        for (int i = 0; i < 10; i++) {
            listString.add("ssss");
        }

    }

    /**
     * Replaces the whole window content, bypassing the wrapper. If the new layout has no
     * content_layout, later setContentView calls return without adding anything.
     */
    public void setSuperContentView(int viewId) {
        super.setContentView(viewId);
    }


    public void transparentStatusBar() {
        // On API 19 and above, FLAG_TRANSLUCENT_STATUS is OR-ed into the window attributes object
        // obtained from getWindow().
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }


    }


    public void transparentStatusBar(boolean showToolbar) {
        transparentStatusBar();
        setToolbarVisibility(showToolbar);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            final ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                // setDisplayOptions(int) replaces the whole options mask, so only
                // DISPLAY_SHOW_CUSTOM stays on, and the default title and home-as-up are not
                // shown.
                supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            }
        }
    }

    /**
     * Calls init_title first because layout_title is only looked up there; without it layout_title
     * would be null.
     */
    public void Hide_title() {
        init_title();
        layout_title.setVisibility(View.GONE);
    }

    public void init_title() {
        // The layout must contain btn_right, otherwise setOnClickListener throws
        // NullPointerException. Taps are routed to right(), which does nothing unless a subclass
        // overrides it.
        btRight = findViewById(R.id.btn_right);
        btRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right();
            }
        });
        ivBack = findViewById(R.id.iv_nav_back);
        tvTitle = findViewById(R.id.tv_nav_title);
        btLeftTitlr = findViewById(R.id.tv_nav_lefttitle);
        tvRight = findViewById(R.id.tv_nav_right);
        layout_title = findViewById(R.id.layout_title);
    }

    public void right() {

    }

    public void init_title(String title) {
        init_title();
        changeTitle(title);
    }

    public void init_title(String title, String right) {
        init_title();
        changeTitle(title, right);

    }

    public void changeTitle(String title) {
        // Looked up lazily, so the title can change even if init_title was never called.
        if (tvTitle == null) {
            tvTitle = findViewById(R.id.tv_nav_title);
        }
        tvTitle.setText(title);
    }

    public void changeLeftTitle(String title) {
        if (btLeftTitlr == null) {
            btLeftTitlr = findViewById(R.id.tv_nav_lefttitle);
        }
        // Shows the left-aligned title and hides the centered one, so only one of them is visible.
        btLeftTitlr.setVisibility(View.VISIBLE);
        if (tvTitle == null) {
            tvTitle = findViewById(R.id.tv_nav_title);
        }
        tvTitle.setVisibility(View.GONE);
        btLeftTitlr.setText(title);
    }


    public void changeTitle(String title, String right) {
        changeTitle(title);
        if (tvRight == null) {
            tvRight = findViewById(R.id.tv_nav_right);
        }
        // A null right text makes the view INVISIBLE, which keeps its space in the layout, unlike
        // GONE.
        if (right == null) {
            tvRight.setVisibility(View.INVISIBLE);
        } else {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(right);
        }
    }

    public void showRight(String right) {
        if (btRight == null) {
            btRight = findViewById(R.id.btn_right);
        }
        if (right == null) {
            btRight.setVisibility(View.INVISIBLE);
        } else {
            btRight.setVisibility(View.VISIBLE);
            btRight.setText(right);
        }
    }

    public void setToolbarVisibility(boolean visibility) {
        if (toolbar != null) toolbar.setVisibility(visibility ? View.VISIBLE : View.GONE);
        // Looked up with no null check, so the current layout must contain R.id.divider.
        findViewById(R.id.divider).setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent discards the root's XML layout params; the view version
        // below replaces them with MATCH_PARENT on both sides.
        this.setContentView(View.inflate(this, layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout linearLayout = findViewById(R.id.content_layout);
        // Returns silently when content_layout is missing, for example after setSuperContentView
        // switched to a layout without it.
        if (linearLayout == null) {
            return;
        }
        linearLayout.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs again so that a toolbar inside the newly added view is found and set as the action
        // bar.
        initToolbar();
    }

    public void doClick(@NonNull View view) {
        int id = view.getId();
        // Only the back icon is handled; other ids fall through with no effect.
        if (id == R.id.iv_nav_back) {//返回
            this.onBackPressed();
        }
    }


    /**
     * Empty default listener and loading hooks follow, so a subclass that registers itself
     * overrides only the callbacks it uses.
     */
    @Override
    public void onClick(View v) {

    }

    public void getData() {

    }

    public void getData(int type) {

    }

    public void getData(int pageNum, boolean isFirst) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a touch-down is checked, and the event is always passed on to super, so hiding the
        // keyboard never consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)

        {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev))

            {
                IBinder token = v.getWindowToken();
                hideSoftInput(token);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断是否需要隐藏键盘
     */
    private boolean isShouldHideInput(View v, MotionEvent ev) {
        // Returns true only when the focused view is an EditText and the touch falls outside its
        // window bounds. The bounds are strict inequalities, so a touch exactly on an edge counts
        // as outside. For example, with the EditText at (40,200) and size 300x50, a touch at
        // (100,300) lies below its bottom of 250, so the keyboard is hidden.
        boolean isHide = false;
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int top = l[1];
            int bottom = top + v.getHeight();
            int left = l[0];
            int right = left + v.getWidth();
            boolean isInner = ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom;
            if (!isInner) {
                isHide = true;
            }
        }
        return isHide;
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (im == null) {
                return;
            }
            // With HIDE_NOT_ALWAYS, a keyboard that was shown with SHOW_FORCED stays open.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void putString(String key, String value) {
        PreferencesUtils.putString(baseContext, key, value);
    }

    public void putInt(String key, Integer value) {
        PreferencesUtils.putInt(baseContext, key, value);
    }

    public String GetString(String key) {

        // A missing key reads back as an empty string.
        return PreferencesUtils.getString(baseContext, key, "");
    }

    public Boolean GetBoolean(String key) {
        return PreferencesUtils.getBoolean(baseContext, key);
    }

    @Override
    protected void onDestroy() {
        // Cancels pending OkGo requests tagged with this activity before the activity is torn
        // down.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    public Boolean isLogin() {
        // Unlike isboolenLogin, this starts LoginActivity as a side effect whenever the user is
        // not logged in.
        if (!SPutils.isLogin(baseContext)) {
            startActivity(new Intent(baseContext, LoginActivity.class));
            return false;
        } else {
            return true;
        }

    }

    public Boolean isboolenLogin() {
        return SPutils.isLogin(baseContext);
    }

    public boolean isNull(Object object) {
        // Any type other than TextView or String, including null, counts as empty. A TextView's
        // text is trimmed but a String is not, so a TextView showing "  " counts as empty while
        // the String "  " does not.
        boolean emptyFlay = true;

        if (object instanceof TextView) {
            if (!TextUtils.isEmpty(((TextView) object).getText().toString().trim())) {
                emptyFlay = false;
            } else {
                emptyFlay = true;
            }
        }

        if (object instanceof String) {
            if (!TextUtils.isEmpty((String) object)) {
                emptyFlay = false;
            } else {
                emptyFlay = true;
            }
        }
        return emptyFlay;
    }


    protected boolean isStrangePhone() {
        // Matches a fixed set of device codes, two of them only together with a matching
        // manufacturer, and logs the result.
        boolean strange = "mx5".equalsIgnoreCase(Build.DEVICE) || "Redmi Note2".equalsIgnoreCase(Build.DEVICE)
                || "Z00A_1".equalsIgnoreCase(Build.DEVICE) || "hwH60-L02".equalsIgnoreCase(Build.DEVICE)
                || "hermes".equalsIgnoreCase(Build.DEVICE)
                || ("V4".equalsIgnoreCase(Build.DEVICE) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER))
                || ("m1metal".equalsIgnoreCase(Build.DEVICE) && "Meizu".equalsIgnoreCase(Build.MANUFACTURER));
        VcPlayerLog.e("lfj1115 ", " Build.Device = " + Build.DEVICE
                + " , isStrange = " + strange);
        return strange;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources is called for its side effect: it resets a non-default font scale before
        // super handles the change.
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Whenever the font scale is not 1, for example 1.3 from system settings, every field is
        // reset through setToDefaults, not just fontScale. Text then ignores the system font size.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }
}
