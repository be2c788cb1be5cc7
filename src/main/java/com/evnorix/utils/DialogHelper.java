/*
 * Static helpers that build and show the app's dialogs and report the user's choice through the
 * nested callback interfaces. One progress dialog is kept in a static field. showDialog dismisses
 * any earlier one before replacing it, so dismissDialog only reaches the latest. Each other method
 * builds its dialog or popup as an anonymous subclass whose onCreateView inflates a layout and
 * wires the buttons, and the wheel pickers fill their wheels in setUiBeforShow from fields
 * assigned there. The date pickers keep the day wheel's length in step with the chosen month and
 * year through selection listeners, and dateToList builds the labels for the date and time wheels.
 */
package com.evnorix.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.maning.mndialoglibrary.MProgressDialog;
import com.evnorix.base.BaseDialog;
import com.evnorix.education.R;
import com.evnorix.model.CommonData;
import com.evnorix.view.DropPopWindow;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.jetbrains.annotations.NotNull;

public class DialogHelper {
    /**
     * Holds the single progress dialog shared by showDialog and dismissDialog. The dialog keeps a
     * Context, which is why the static-field lint warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static MProgressDialog mMProgressDialog;

    /**
     * the constructor
     *
     */
    DialogHelper() {
        // Any attempt to construct this class fails at run time, since all of its methods are
        // static.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * show progress
     */
    public static void showDialog(Context context) {
        // The earlier dialog is closed before its reference is overwritten; otherwise it would
        // stay on screen with nothing left pointing at it to dismiss it.
        dismissDialog();
        // Built to be cancelable, but not by touches outside it, with the background dimmed to
        // half.
        mMProgressDialog = new MProgressDialog.Builder(context)
                .setCancelable(true)
                .isCanceledOnTouchOutside(false)
                .setDimAmount(0.5f)
                .build();
        mMProgressDialog.show();
    }

    /**
     * dismis dialog
     */
    public static void dismissDialog() {
        // The null check covers a call made before any showDialog, and isShowing skips a dialog
        // that is already gone.
        if (mMProgressDialog != null && mMProgressDialog.isShowing()) {
            mMProgressDialog.dismiss();
        }
    }


    /**
     * Shows a one-button warning dialog at 80% of the width. cancelable only decides whether a
     * touch outside closes it, and the OK button always passes an empty string to callBack.
     */
    public static void showErrorWarnDislog(Context context, boolean cancelable, final ClickCallBack callBack) {
        final BaseDialog baseDialog = new BaseDialog(context, true) {
            @Override
            public View onCreateView() {
                widthScale(0.80f);
                View inflate = View.inflate(context, R.layout.dialog_error_warn, null);
                TextView tvOk = (TextView) inflate.findViewById(R.id.tv_ok);
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the callback runs, so a callback that
                        // opens another dialog does so after this one has closed.
                        dismiss();
                        // callBack is called without a null check, so it must be non-null or the
                        // tap throws.
                        callBack.onClick("");
                    }
                });
                return inflate;
            }
        };
        baseDialog.setCanceledOnTouchOutside(cancelable);
        baseDialog.show();
    }

    /**
     * Shows a two-button hint at 75% of the width. The callback receives the fixed key "left" or
     * "right" to say which button was tapped, not the button's label text.
     */
    public static void showHintDialog(Context context, String title, CharSequence content, String left, String right, boolean cancelable, final ClickCallBack callBack) {
        final BaseDialog baseDialog = new BaseDialog(context) {
            @Override
            public View onCreateView() {
                widthScale(0.75f);
                View inflate = View.inflate(context, R.layout.dialog_cancel_hint, null);
                TextView tvTitle = (TextView) inflate.findViewById(R.id.dialog_title);
                TextView tvDialogContent = (TextView) inflate.findViewById(R.id.dialog_content);
                TextView tvDialogLeft = (TextView) inflate.findViewById(R.id.dialog_left);
                TextView tvDialogRight = (TextView) inflate.findViewById(R.id.dialog_right);
                tvTitle.setText(title);
                tvDialogContent.setText(content);
                tvDialogLeft.setText(left);
                tvDialogRight.setText(right);
                tvDialogLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        callBack.onClick("left");
                    }
                });
                tvDialogRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        callBack.onClick("right");
                    }
                });
                return inflate;
            }


        };
        // This only governs touches outside; the buttons always dismiss the dialog themselves.
        baseDialog.setCanceledOnTouchOutside(cancelable);
        baseDialog.show();


    }


    /**
     * Receives a string identifying the action: "" from the warning dialog, "left" or "right" from
     * the hint dialog.
     */
    public interface ClickCallBack {
        void onClick(String value);
    }

    /**
     * Shows a DropPopWindow built from the executeId layout below clickView, listing items in a
     * RecyclerView. Tapping a row dismisses the popup and reports that row's adapter position and
     * text.
     */
    public static void showDropWindow(final Context context, @LayoutRes int executeId, View parent, View clickView, final List<String> items, final ItemCallBack callBack) {

        DropPopWindow popWindow = new DropPopWindow(context, executeId, parent) {
            @Override
            public void afterInitView(@NotNull View contentView) {
                RecyclerView rv = (RecyclerView) contentView.findViewById(R.id.pop_container);
                rv.setLayoutManager(new LinearLayoutManager(context));
                SlimInjector injector = new SlimInjector<String>() {

                    @Override
                    public void onInject(@NonNull String data, @NonNull IViewInjector injector) {
                        // indexOf finds the first equal string, so with duplicates every copy gets
                        // the first copy's index. For ["A","B","A"], the final "A" gets 0 and is
                        // styled like a middle row.
                        int index = items.indexOf(data);
                        // The last row hides divider1 and shows divider2; every other row does the
                        // reverse. With 3 items, only index 2 shows divider2.
                        injector.text(R.id.item_area, data)
                                .visibility(R.id.item_area_divider1,index==items.size()-1?View.GONE:View.VISIBLE)
                                .visibility(R.id.item_area_divider2,index!=items.size()-1?View.GONE:View.VISIBLE)
                                .clicked(R.id.item_area, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismiss();
                                        // The tapped view may sit inside the row layout, so the
                                        // walk climbs parents until it reaches the direct child of
                                        // rv, the only kind of view getChildAdapterPosition
                                        // accepts.
                                        View child = v;
                                        while (child.getParent() != rv) child = (View) child.getParent();
                                        // The position comes from the adapter rather than indexOf,
                                        // so a duplicated string still reports the row that was
                                        // actually tapped.
                                        callBack.doWork(rv.getChildAdapterPosition(child), data);
                                    }
                                });

                    }
                };
                // Each String in items is bound to one item_area_list row through the injector
                // above.
                SlimAdapter.create().register(R.layout.item_area_list, injector).attachTo(rv).updateData(items);
            }
        };
        popWindow.showAsDropDown(clickView);
    }

    /**
     * Shows a bottom sheet with one non-looping wheel over items. OK reports the selected index
     * and its string; Cancel just closes.
     */
    public static void showItemDialog(Context context, final String title, final List<String> items, final ItemCallBack callBack) {
        BottomBaseDialog dialog = new BottomBaseDialog(context) {
            // Kept as a field because onCreateView creates it and setUiBeforShow fills it later.
            private LoopView loopView;

            @Override
            public View onCreateView() {
                View popupView = View.inflate(context, R.layout.dialog_select_one, null);
                TextView mTvTitle = (TextView) popupView.findViewById(R.id.tv_dialog_select_title);
                TextView mTvCancle = (TextView) popupView.findViewById(R.id.tv_dialog_select_cancle);
                TextView mTvOk = (TextView) popupView.findViewById(R.id.tv_dialog_select_ok);
                loopView = (LoopView) popupView.findViewById(R.id.lv_dialog_select_loop);
                mTvTitle.setText(title);
                loopView.setTextSize(15);
                loopView.setDividerColor(context.getResources().getColor(R.color.divider));
                loopView.setNotLoop();//非循环列表
                mTvCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                mTvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        // The wheel holds the items list itself, so its selected index is also the
                        // list index.
                        int item = loopView.getSelectedItem();
                        callBack.doWork(loopView.getSelectedItem(), items.get(item));
                    }
                });
                return popupView;
            }

            @Override
            public void setUiBeforShow() {
                // loopView is assigned in onCreateView, so this relies on that method having run
                // first.
                loopView.setItems(items);

            }
        };
        dialog.show();


    }


    /**
     * Shows a year/month/day picker. loopView holds years from 1970, loopView1 months 1 to 12 and
     * loopView2 days, whatever their ids say. OK sends the date as yyyy-MM-dd.
     */
    public static void showTimeDialog(Context context, String title, final DateItemCallBack callback) {
        BottomBaseDialog dialog = new BottomBaseDialog(context) {
            private LoopView loopView;
            private LoopView loopView1;
            private LoopView loopView2;

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public View onCreateView() {
                View popupView = View.inflate(context, R.layout.pop_select_time, null);
                TextView mTvTitle = (TextView) popupView.findViewById(R.id.tv_dialog_select_title);
                TextView mTvCancle = (TextView) popupView.findViewById(R.id.tv_time_popu_quxiao);
                TextView mTvOk = (TextView) popupView.findViewById(R.id.tv_time_popu_sure);
                loopView = (LoopView) popupView.findViewById(R.id.lv_dialog_select_day);
                loopView1 = (LoopView) popupView.findViewById(R.id.lv_dialog_select_hour);
                loopView2 = (LoopView) popupView.findViewById(R.id.lv_dialog_select_minute);
                mTvTitle.setText(title);
                loopView.setTextSize(15);
                loopView1.setTextSize(15);
                loopView2.setTextSize(15);
                loopView.setNotLoop();
                loopView1.setNotLoop();
                loopView2.setNotLoop();
                mTvCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                mTvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dismiss();
                        Calendar cal = Calendar.getInstance();
                        int year = cal.get(Calendar.YEAR);
                        // Index 0 of the year wheel is 1970, because setUiBeforShow starts the
                        // list there.
                        int year_item = loopView.getSelectedItem() + 1970;//代表的是 年

                        int month_item = loopView1.getSelectedItem() + 1;//月

                        int minute_item = loopView2.getSelectedItem() + 1;//日
                        // Month and day get a leading zero below 10. Year index 54, month index 2
                        // and day index 4 give 2024-03-05.
                        String time = year_item + (month_item < 10 ? "-0" : "-") + month_item + (minute_item < 10 ? "-0" : "-") + minute_item + "";

                        // The same formatted string is passed as both arguments.
                        callback.doWork(time, time);

                    }
                });

                // Months with 31 and with 30 days, as strings, matched against
                // String.valueOf(month index + 1). February is in neither list and falls through
                // to the leap-year check.
                final List<String> list_big = Arrays.asList("1", "3", "5", "7", "8", "10", "12");
                final List<String> list_little = Arrays.asList("4", "6", "9", "11");
                // A year change matters only when February is chosen, because only February's
                // length depends on the year. The day list is rebuilt each time anyway.
                loopView.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        int year_item = index + 1970;
                        if (list_big.contains(String.valueOf(loopView1.getSelectedItem() + 1))) {
                            loopView2.setItems(dateToList(1, 31, "%d日"));

                        } else if (list_little.contains(String.valueOf(loopView1.getSelectedItem() + 1))) {
                            loopView2.setItems(dateToList(1, 30, "%d日"));
                        } else {
                            // Gregorian rule: divisible by 4 but not by 100, or divisible by 400.
                            // So 2024 and 2000 are leap years, and 1900 and 2023 are not.
                            if ((year_item % 4 == 0 && year_item % 100 != 0) || (year_item % 400 == 0)) {
                                loopView2.setItems(dateToList(1, 29, "%d日"));
                            } else {
                                loopView2.setItems(dateToList(1, 28, "%d日"));
                                // Leaving a leap year while the 29th is selected moves the day to
                                // position 27, the 28th, which is the last day that still exists.
                                if (loopView2.getSelectedItem() + 1 == 29) {
                                    loopView2.setCurrentPosition(27);
                                }
                            }

                        }

                    }
                });
                // A month change rebuilds the day wheel and pulls a day that no longer exists back
                // to the month's last day. Going from March 31 to April selects position 29, the
                // 30th.
                loopView1.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        int month_item = index + 1;//月
                        if (list_big.contains(String.valueOf(month_item))) {

                            loopView2.setItems(dateToList(1, 31, "%d日"));

                        } else if (list_little.contains(String.valueOf(month_item))) {
                            loopView2.setItems(dateToList(1, 30, "%d日"));
                            if (loopView2.getSelectedItem() + 1 == 31) {
                                loopView2.setCurrentPosition(29);
                            }

                        } else {
                            // The leap test uses the year wheel's current selection, converted
                            // back to a year by adding 1970.
                            if (((loopView.getSelectedItem() + 1970) % 4 == 0 && (loopView.getSelectedItem() + 1970) % 100 != 0) || ((loopView.getSelectedItem() + 1970) % 400 == 0)) {
                                loopView2.setItems(dateToList(1, 29, "%d日"));
                                if (loopView2.getSelectedItem() + 1 == 30) {
                                    loopView2.setCurrentPosition(28);
                                }
                                if (loopView2.getSelectedItem() + 1 == 31) {
                                    loopView2.setCurrentPosition(28);
                                }
                            } else {

                                loopView2.setItems(dateToList(1, 28, "%d日"));
                                // In a common-year February, days 29, 30 and 31 all fall back to
                                // position 27, the 28th.
                                if (loopView2.getSelectedItem() + 1 == 29) {
                                    loopView2.setCurrentPosition(27);
                                }
                                if (loopView2.getSelectedItem() + 1 == 30) {
                                    loopView2.setCurrentPosition(27);
                                }
                                if (loopView2.getSelectedItem() + 1 == 31) {
                                    loopView2.setCurrentPosition(27);
                                }
                            }

                        }

                    }
                });
                return popupView;
            }


            @Override
            public void setUiBeforShow() {

                // Fills every wheel and then jumps to today. In 2024 the year wheel runs from 1970
                // to 2034, which is 65 entries.
                Calendar cal_2 = Calendar.getInstance();
                int year = cal_2.get(Calendar.YEAR);
                year = year + 10;
                loopView.setItems(dateToList(1970, year, "%d年"));//代表的是 年
                loopView1.setItems(dateToList(1, 12, "%d月"));//月
                loopView2.setItems(dateToList(1, cal_2.getActualMaximum(Calendar.DAY_OF_MONTH), "%d日"));
                // Today's year minus 1970 is its index, matching the list start.
                loopView.setCurrentPosition(Calendar.getInstance().get(Calendar.YEAR) - 1970);
                // Calendar.MONTH is zero-based, January being 0, so it is already the month
                // wheel's index.
                loopView1.setCurrentPosition(Calendar.getInstance().get(Calendar.MONTH));
                // Day wheel starts with the current month's days, so only days of this month can
                // be selected before any listener runs.
                loopView2.setCurrentPosition(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);

            }
        };
        dialog.show();


    }


    /**
     * Same date picker plus hour (0 to 23) and minute (0 to 59) wheels. OK appends " hour:minute"
     * without zero padding, so 9:05 comes out as "2024-03-05 9:5".
     */
    public static void showTimeWithMinuteDialog(Context context, String title, final DateItemCallBack callback) {
        BottomBaseDialog dialog = new BottomBaseDialog(context) {
            private LoopView loopView;
            private LoopView loopView1;
            private LoopView loopView2;
            private LoopView loopView4;
            private LoopView loopView5;

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public View onCreateView() {
                View popupView = View.inflate(context, R.layout.pop_select_time, null);
                TextView mTvTitle = (TextView) popupView.findViewById(R.id.tv_dialog_select_title);
                TextView mTvCancle = (TextView) popupView.findViewById(R.id.tv_time_popu_quxiao);
                TextView mTvOk = (TextView) popupView.findViewById(R.id.tv_time_popu_sure);
                loopView = (LoopView) popupView.findViewById(R.id.lv_dialog_select_day);
                loopView1 = (LoopView) popupView.findViewById(R.id.lv_dialog_select_hour);
                loopView2 = (LoopView) popupView.findViewById(R.id.lv_dialog_select_minute);
                loopView4 = (LoopView) popupView.findViewById(R.id.lv_dialog_select_4);
                loopView5 = (LoopView) popupView.findViewById(R.id.lv_dialog_select_5);
                // The same pop_select_time layout is used by showTimeDialog, which never touches
                // these two wheels; here they are made visible.
                loopView4.setVisibility(View.VISIBLE);
                loopView5.setVisibility(View.VISIBLE);
                mTvTitle.setText(title);
                loopView.setTextSize(15);
                loopView1.setTextSize(15);
                loopView2.setTextSize(15);
                loopView4.setTextSize(15);
                loopView5.setTextSize(15);
                loopView.setNotLoop();
                loopView1.setNotLoop();
                loopView2.setNotLoop();
                loopView4.setNotLoop();
                loopView5.setNotLoop();
                mTvCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                mTvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dismiss();
                        Calendar cal = Calendar.getInstance();
                        int year = cal.get(Calendar.YEAR);
                        int year_item = loopView.getSelectedItem() + 1970;//代表的是 年

                        int month_item = loopView1.getSelectedItem() + 1;//月

                        int minute_item = loopView2.getSelectedItem() + 1;//日

                        // The hour and minute lists start at 0, so the selected index is the value
                        // itself.
                        int hour = loopView4.getSelectedItem();
                        int mimute = loopView5.getSelectedItem();
                        String time = year_item + (month_item < 10 ? "-0" : "-") + month_item + (minute_item < 10 ? "-0" : "-") + minute_item + " " + hour + ":" + mimute + "";
                        callback.doWork(time, time);

                    }
                });

                final List<String> list_big = Arrays.asList("1", "3", "5", "7", "8", "10", "12");
                final List<String> list_little = Arrays.asList("4", "6", "9", "11");
                loopView.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        int year_item = index + 1970;
                        if (list_big.contains(String.valueOf(loopView1.getSelectedItem() + 1))) {
                            loopView2.setItems(dateToList(1, 31, "%d日"));

                        } else if (list_little.contains(String.valueOf(loopView1.getSelectedItem() + 1))) {
                            loopView2.setItems(dateToList(1, 30, "%d日"));
                        } else {
                            if ((year_item % 4 == 0 && year_item % 100 != 0) || (year_item % 400 == 0)) {
                                loopView2.setItems(dateToList(1, 29, "%d日"));
                            } else {
                                loopView2.setItems(dateToList(1, 28, "%d日"));
                                if (loopView2.getSelectedItem() + 1 == 29) {
                                    loopView2.setCurrentPosition(27);
                                }
                            }

                        }

                    }
                });
                loopView1.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        int month_item = index + 1;//月
                        if (list_big.contains(String.valueOf(month_item))) {

                            loopView2.setItems(dateToList(1, 31, "%d日"));

                        } else if (list_little.contains(String.valueOf(month_item))) {
                            loopView2.setItems(dateToList(1, 30, "%d日"));
                            if (loopView2.getSelectedItem() + 1 == 31) {
                                loopView2.setCurrentPosition(29);
                            }

                        } else {
                            if (((loopView.getSelectedItem() + 1970) % 4 == 0 && (loopView.getSelectedItem() + 1970) % 100 != 0) || ((loopView.getSelectedItem() + 1970) % 400 == 0)) {
                                loopView2.setItems(dateToList(1, 29, "%d日"));
                                if (loopView2.getSelectedItem() + 1 == 30) {
                                    loopView2.setCurrentPosition(28);
                                }
                                if (loopView2.getSelectedItem() + 1 == 31) {
                                    loopView2.setCurrentPosition(28);
                                }
                            } else {
                                loopView2.setItems(dateToList(1, 28, "%d日"));
                                if (loopView2.getSelectedItem() + 1 == 29) {
                                    loopView2.setCurrentPosition(27);
                                }
                                if (loopView2.getSelectedItem() + 1 == 30) {
                                    loopView2.setCurrentPosition(27);
                                }
                                if (loopView2.getSelectedItem() + 1 == 31) {
                                    loopView2.setCurrentPosition(27);
                                }
                            }

                        }

                    }
                });
                return popupView;
            }


            @Override
            public void setUiBeforShow() {

                Calendar cal_2 = Calendar.getInstance();
                int year = cal_2.get(Calendar.YEAR);
                year = year + 10;
                loopView.setItems(dateToList(1970, year, "%d年"));//代表的是 年
                loopView1.setItems(dateToList(1, 12, "%d月"));//月
                loopView2.setItems(dateToList(1, cal_2.getActualMaximum(Calendar.DAY_OF_MONTH), "%d日"));
                // Because these lists start at 0, HOUR_OF_DAY and MINUTE below serve directly as
                // positions.
                loopView4.setItems(dateToList(0, 23, "%d时"));
                loopView5.setItems(dateToList(0, 59, "%d分"));
                loopView.setCurrentPosition(Calendar.getInstance().get(Calendar.YEAR) - 1970);
                loopView1.setCurrentPosition(Calendar.getInstance().get(Calendar.MONTH));
                loopView2.setCurrentPosition(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);
                loopView4.setCurrentPosition(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
                loopView5.setCurrentPosition(Calendar.getInstance().get(Calendar.MINUTE));

            }
        };
        dialog.show();


    }


    /**
     * Both date pickers pass the same formatted string as time and as itemString.
     */
    public interface DateItemCallBack {
        void doWork(String time, String itemString);
    }

    /**
     * Receives a position in the list and the text at that position; used by showDropWindow and
     * showItemDialog.
     */
    public interface ItemCallBack {
        void doWork(int index, String item);
    }

    /**
     * Returns one label for each number from first to tail inclusive. dateToList(1, 12, "%d月")
     * gives 12 entries. A tail below first gives an empty list, and a null format gives bare
     * numbers.
     */
    private static List<String> dateToList(int first, int tail, String format) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < tail - first + 1; i++) {
            int temp1 = first + i;
            String temp;
            if (format != null)
                temp = String.format(format, temp1);
            else
                temp = Integer.toString(temp1);
            list.add(temp);
        }
        return list;
    }

    public interface TimeSelectCallBack {
        void doWork(String time, String text, int position_p, int position_c);
    }

    public interface IndexCallBack {
        void jump(CommonData commonData);

        void grad(CommonData commonData);
    }

}
