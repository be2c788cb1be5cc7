/*
 * Shows two filter dialogs from one shared instance and reports the user's choice through
 * PopupYearWindowCallBack.doWork(String, String). The type 1 path opens a left drawer whose rows
 * list the course categories loaded by getData, each row showing its child categories as tags;
 * tapping a tag reports that child's id and name. The String[] path opens a top sheet of status
 * and sort radio groups and reports the two selected codes. Context, callback and adapter are
 * fields on the singleton, so each call replaces the previous caller's values, and a response that
 * arrives later refreshes whichever drawer adapter was built last.
 */
package com.evnorix.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.evnorix.bean.AllCourseBean;
import com.evnorix.education.R;
import com.evnorix.education.SeacherActivity;
import com.evnorix.nohttp.CallServer;
import com.evnorix.nohttp.CustomHttpListener;
import com.evnorix.share.BaseHttpIP;
import com.evnorix.share.Const;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Request;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

public class PopupWindowCommonLiftUtils {

    /**
     * Course categories from the last server response; the drawer adapter is given this list, and
     * getData refills it in place instead of assigning a new list.
     */
    private List<AllCourseBean.DataBean> datas = new ArrayList<>();
    /**
     * Built only by the drawer; null until the first type 1 call, and afterwards it refers to the
     * most recently built drawer's adapter.
     */
    SlimAdapter mAdapte;
    private Context activity;
    private int type;
    /**
     * Single shared instance returned by getInstance; every getCommonDialog call overwrites its
     * context, callback and type, so only the latest caller's values are used.
     */
    private static PopupWindowCommonLiftUtils popupWindowPrivinceListUtils;
    private String coursetypeId;

    /**
     * Lazily creates the shared instance; synchronized so two threads cannot each create one.
     */
    public static synchronized PopupWindowCommonLiftUtils getInstance() {
        if (popupWindowPrivinceListUtils == null) {
            popupWindowPrivinceListUtils = new PopupWindowCommonLiftUtils();
        }
        return popupWindowPrivinceListUtils;
    }

    /**
     * The drawer opens only when type is 1, but the course list is fetched for every type.
     * getData() then refreshes mAdapte only if a drawer has built it, because otherwise mAdapte
     * is null when the response arrives.
     */
    public void getCommonDialog(Context activity, String coursetypeId, int type, PopupYearWindowCallBack callBack, boolean isDidasChanged) {
        // The fields are assigned before showDialog and getData because both read activity and
        // callBack from them rather than from parameters.
        this.activity = activity;
        this.type = type;
        this.coursetypeId = coursetypeId;
        this.callBack = callBack;
        if (type == 1) {
            showDialog(isDidasChanged);
        }

        getData();
    }

    private void showDialog(boolean isDidasChanged) {
        // Each drawer row shows a category name and picture plus a tag layout of that category's
        // children; tapping a tag closes the drawer and reports that child's id and name.
        Dialog pwMyPopWindow = new Dialog(activity, R.style.mypop_lift);
        View localView = View.inflate(activity, R.layout.dialog_classl, null);
        RecyclerView view1 = (RecyclerView) localView.findViewById(R.id.recyclerView);
        view1.setLayoutManager(new LinearLayoutManager(activity));

        mAdapte = SlimAdapter.create()
                .register(R.layout.item_courses2, new SlimInjector<AllCourseBean.DataBean>() {
                    @Override
                    public void onInject(final AllCourseBean.DataBean data, IViewInjector injector) {
                        injector.text(R.id.tv_title, data.getCourseTypeName());
                        injector.with(R.id.imv_course2_pic, new IViewInjector.Action<ImageView>() {
                            @Override
                            public void action(ImageView ImageView) {
                                // With a null image value no picture is loaded for the row.
                                if (data.getTypeImg() != null) {
                                    ToolUtils.setImageViewPic(activity, ImageView, R.mipmap.ico_qb_01all, data.getTypeImg());
                                }
                            }
                        });
                        // The tag layout is filled inside the action for the banner view, using
                        // the row's child list as the tag data.
                        injector.with(R.id.banner, new IViewInjector.Action<RollPagerView>() {
                            @Override
                            public void action(RollPagerView ImageView) {
                                TagFlowLayout mFlowLayout = (TagFlowLayout) injector.findViewById(R.id.id_flowlayout);
                                mFlowLayout.setAdapter(new TagAdapter<AllCourseBean.DataBean.ChildBean>(data.getChild()) {
                                    @Override
                                    public View getView(FlowLayout parent, int position, AllCourseBean.DataBean.ChildBean s) {
                                        TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.tv,
                                                mFlowLayout, false);
                                        tv.setText(s.getCourseTypeName());
                                        return tv;
                                    }
                                });
                                // position indexes the same child list that was passed to the
                                // TagAdapter, so tapping the third tag reports
                                // data.getChild().get(2). The drawer is dismissed before the
                                // callback runs.
                                mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                    @Override
                                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                                        pwMyPopWindow.dismiss();
                                        callBack.doWork(data.getChild().get(position).getId(), data.getChild().get(position).getCourseTypeName());
                                        return true;
                                    }
                                });
                            }
                        });
                    }
                })
                .attachTo(view1)
                .updateData(datas);

        pwMyPopWindow.setContentView(localView);
        // isDidasChanged decides whether a touch outside the drawer closes it.
        pwMyPopWindow.setCanceledOnTouchOutside(isDidasChanged);// 点击屏幕其它位置消失
        Window wm = pwMyPopWindow.getWindow();
        WindowManager.LayoutParams attributes = wm.getAttributes();
        ScreenSizeUtils instance = ScreenSizeUtils.getInstance(activity);
        // The drawer is 60% of the screen width, full height and pinned left; a 1080 px wide
        // screen gives (int) (1080 * 0.6f) = 648 px.
        attributes.width = (int) (instance.getScreenWidth() * 0.6f);
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.LEFT;
        wm.setAttributes(attributes);
        pwMyPopWindow.show();
    }

    private PopupYearWindowCallBack callBack;
    /**
     * Current filter codes; reset from param on every top sheet show and updated by the radio
     * listeners, so each callback carries both values together.
     */
    String status = "";
    String sort = "";

    /**
     * param must hold at least three entries: the title, the current status code and the current
     * sort code.
     */
    public void getCommonDialog(Context activity, String[] param, PopupYearWindowCallBack callBack, boolean isDidasChanged) {
        this.activity = activity;
        this.callBack = callBack;
        showDialog(param);
    }

    /**
     * Top sheet with a status group and a sort group; any new selection in either group closes it
     * and reports both codes through doWork.
     */
    private void showDialog(String[] param) {
        final Dialog pwMyPopWindow = new Dialog(activity, R.style.NormalDialogStyle);
        View localView = View.inflate(activity, R.layout.dialog_top, null);
        pwMyPopWindow.setContentView(localView);
        TextView ivLeftBack = (TextView) localView.findViewById(R.id.tv_teacher_back);
        TextView tvTitle = (TextView) localView.findViewById(R.id.tv_title);
        tvTitle.setText(param[0]);

        RadioButton rb1 = (RadioButton) localView.findViewById(R.id.rb1);
        RadioButton rb2 = (RadioButton) localView.findViewById(R.id.rb2);
        RadioButton rb3 = (RadioButton) localView.findViewById(R.id.rb3);
        RadioButton rb4 = (RadioButton) localView.findViewById(R.id.rb4);

        RadioButton rbp1 = (RadioButton) localView.findViewById(R.id.rbp1);
        RadioButton rbp2 = (RadioButton) localView.findViewById(R.id.rbp2);
        RadioButton rbp3 = (RadioButton) localView.findViewById(R.id.rbp3);
        RadioButton rbp4 = (RadioButton) localView.findViewById(R.id.rbp4);

        RadioGroup rg_zhuangtai = (RadioGroup) localView.findViewById(R.id.rg_zhuangtai);
        RadioGroup rg_paixu = (RadioGroup) localView.findViewById(R.id.rg_paixu);

        TextView iv_souso = (TextView) localView.findViewById(R.id.tv_sousuo);
        status = param[1];
        sort = param[2];
        // Status codes map to buttons: "" to rb1, S_01 to rb2, S_02 to rb3, S_03 to rb4; any other
        // value, including null, leaves every status button unchecked.
        if ("S_01".equals(status)) {
            rb2.setChecked(true);
        } else if ("S_02".equals(status)) {
            rb3.setChecked(true);
        }

        if ("S_03".equals(status)) {
            rb4.setChecked(true);
        } else if ("".equals(status)) {
            rb1.setChecked(true);
        }

        // Sort codes map the same way, except that an unknown or null sort falls back to rbp1.
        if ("SORT_01".equals(sort)) {
            rbp2.setChecked(true);
        } else if ("SORT_02".equals(sort)) {
            rbp3.setChecked(true);
        } else if ("SORT_03".equals(sort)) {
            rbp4.setChecked(true);
        } else {
            rbp1.setChecked(true);
        }

        // The back text only closes the sheet; no callback runs.
        ivLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwMyPopWindow.dismiss();
            }
        });

        // Search closes the sheet and opens SeacherActivity without reporting any filter.
        iv_souso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwMyPopWindow.dismiss();
                activity.startActivity(new Intent(activity, SeacherActivity.class));
            }
        });


        // The listeners are attached after the initial setChecked calls, so pre-selecting buttons
        // neither dismisses the sheet nor fires the callback. With sort at SORT_01, checking rb3
        // reports doWork("S_02", "SORT_01").
        rg_zhuangtai.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        status = "";
                        break;
                    case R.id.rb2:
                        status = "S_01";
                        break;
                    case R.id.rb3:
                        status = "S_02";
                        break;
                    case R.id.rb4:
                        status = "S_03";
                        break;
                }
                pwMyPopWindow.dismiss();
                callBack.doWork(status, sort);
            }
        });


        // Same pattern as the status group: the new sort code is reported together with the
        // current status.
        rg_paixu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbp1:
                        sort = "";
                        break;
                    case R.id.rbp2:
                        sort = "SORT_01";
                        break;
                    case R.id.rbp3:
                        sort = "SORT_02";
                        break;
                    case R.id.rbp4:
                        sort = "SORT_03";
                        break;
                }
                pwMyPopWindow.dismiss();
                callBack.doWork(status, sort);
            }
        });


        // Full width, content height, anchored to the top; unlike the drawer, outside touches
        // always close this sheet.
        pwMyPopWindow.setCanceledOnTouchOutside(true);// 点击屏幕其它位置消失
        Window wm = pwMyPopWindow.getWindow();
        WindowManager.LayoutParams attributes = wm.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.TOP;
        wm.setAttributes(attributes);
        pwMyPopWindow.show();

    }

    public interface PopupYearWindowCallBack {
        void doWork(String status, String sort);
    }

    /**
     * Posts to the all-courses endpoint; when the response parses into an AllCourseBean, the
     * categories replace the contents of datas and the drawer adapter is refreshed if one exists.
     */
    private void getData() {
        Request<String> sessionIdRequest = NoHttp.createStringRequest(BaseHttpIP.allCoursePage, Const.POST);
        CallServer.getRequestInstance().add(activity, 0, sessionIdRequest, new CustomHttpListener(activity, sessionIdRequest, true, AllCourseBean.class) {
            @Override
            public void doWork(Object object, boolean isCache) {
                AllCourseBean bean = (AllCourseBean) object;
                // clear followed by addAll keeps the same list object, the one handed to the
                // adapter's updateData, so notifyDataSetChanged shows the new rows.
                datas.clear();
                datas.addAll(bean.getData());
                if (mAdapte != null) {
                    mAdapte.notifyDataSetChanged();
                }
            }
        }, true, true);
    }


}
