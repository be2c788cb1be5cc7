/*
 * Unlike the library, this stub offers no title setter, so a shown title always reads its default.
 * Its rows have no entry animation unless layoutAnimation is given, whereas the library starts
 * with a slide-in row animation.
 */
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;

/**
 * Stand-in for FlycoDialog's ActionSheetDialog (not served): a bottom sheet built in code with an
 * optional title, a list of the given items and a cancel button below. Tapping an item calls the
 * OnOperItemClickL (or dismisses when there is none); cancel dismisses.
 */
public class ActionSheetDialog extends BottomBaseDialog<ActionSheetDialog> {
    private final String[] mItems;
    private String mTitle = "提示";
    private boolean mIsTitleShow = true;
    private int mItemTextColor = Color.parseColor("#44A2FF");
    private float mItemTextSize = 17.5f;
    private String mCancelText = "取消";
    private int mCancelTextColor = Color.parseColor("#44A2FF");
    private float mCancelTextSize = 17.5f;
    private LayoutAnimationController mLac;
    private OnOperItemClickL mOnOperItemClickL;

    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context, animateView);
        mItems = items != null ? items : new String[0];
    }

    public ActionSheetDialog isTitleShow(boolean isTitleShow) {
        mIsTitleShow = isTitleShow;
        return this;
    }

    public ActionSheetDialog itemTextColor(int color) {
        mItemTextColor = color;
        return this;
    }

    /** In sp. */
    public ActionSheetDialog itemTextSize(float size) {
        mItemTextSize = size;
        return this;
    }

    public ActionSheetDialog cancelText(String text) {
        mCancelText = text;
        return this;
    }

    /** Colour of the cancel text. */
    public ActionSheetDialog cancelText(int color) {
        mCancelTextColor = color;
        return this;
    }

    /** In sp. */
    public ActionSheetDialog cancelTextSize(float size) {
        mCancelTextSize = size;
        return this;
    }

    /** Animation for the list rows; null shows them at once. */
    public ActionSheetDialog layoutAnimation(LayoutAnimationController lac) {
        mLac = lac;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        mOnOperItemClickL = listener;
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp2px(5), dp2px(5), dp2px(5), dp2px(5));

        LinearLayout sheet = new LinearLayout(mContext);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE, dp2px(5)));
        if (mIsTitleShow) {
            TextView title = new TextView(mContext);
            title.setText(mTitle);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(Color.parseColor("#8F8F8F"));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.5f);
            title.setPadding(dp2px(10), dp2px(10), dp2px(10), dp2px(10));
            sheet.addView(title);
        }
        ListView list = new ListView(mContext);
        list.setVerticalScrollBarEnabled(false);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mItems.length;
            }

            @Override
            public Object getItem(int position) {
                return mItems[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
                item.setText(mItems[position]);
                item.setGravity(Gravity.CENTER);
                item.setTextColor(mItemTextColor);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, mItemTextSize);
                item.setMinHeight(dp2px(48));
                return item;
            }
        });
        list.setLayoutAnimation(mLac);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnOperItemClickL != null) {
                    mOnOperItemClickL.onOperItemClick(parent, view, position, id);
                } else {
                    dismiss();
                }
            }
        });
        sheet.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(sheet, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(mContext);
        cancel.setText(mCancelText);
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(mCancelTextColor);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, mCancelTextSize);
        cancel.setMinHeight(dp2px(48));
        cancel.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE, dp2px(5)));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cancelLp.topMargin = dp2px(7);
        root.addView(cancel, cancelLp);
        return root;
    }
}
