/**
 * Stand-in for Android-PickerView's TimePickerView (not served): wheels for year, month, day,
 * hour, minute and second (those switched on by the type array), starting at the current time;
 * confirm hands the chosen date to the listener.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {

    private static final int FIRST_YEAR = 1900;
    private static final int LAST_YEAR = 2100;
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener selectListener;
    private final OnTimeSelectChangeListener changeListener;
    private final LoopView[] columns = new LoopView[6];

    /**
     * The library builds this picker from its builder and options object, but this stub takes the
     * listeners, wheel switches, title and cancel handler directly in its constructor.
     */
    public TimePickerView(Context context, OnTimeSelectListener selectListener,
                          OnTimeSelectChangeListener changeListener, boolean[] type, String title,
                          View.OnClickListener cancelListener) {
        super(context);
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        if (title != null) {
            setTitleText(title);
        }
        setOnCancelClickListener(cancelListener);
        OnItemSelectedListener changed = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                refillDays(columns[2].getSelectedItem());
                if (TimePickerView.this.changeListener != null) {
                    TimePickerView.this.changeListener.onTimeSelectChanged(chosen());
                }
            }
        };
        for (int i = 0; i < 6; i++) {
            columns[i] = addWheel(16, 0xFFDDDDDD);
            columns[i].setListener(changed);
            if (type != null && i < type.length && !type[i]) {
                columns[i].setVisibility(View.GONE);
            }
        }
        Calendar now = Calendar.getInstance();
        fillColumn(0, FIRST_YEAR, LAST_YEAR, now.get(Calendar.YEAR) - FIRST_YEAR);
        fillColumn(1, 1, 12, now.get(Calendar.MONTH));
        fillColumn(3, 0, 23, now.get(Calendar.HOUR_OF_DAY));
        fillColumn(4, 0, 59, now.get(Calendar.MINUTE));
        fillColumn(5, 0, 59, now.get(Calendar.SECOND));
        refillDays(now.get(Calendar.DAY_OF_MONTH) - 1);
    }

    private void fillColumn(int column, int from, int to, int position) {
        List<String> items = new ArrayList<>();
        for (int v = from; v <= to; v++) {
            items.add(v + UNITS[column]);
        }
        columns[column].setItems(items);
        columns[column].setCurrentPosition(position);
    }

    /** Gives the day column as many days as the chosen month has. */
    private void refillDays(int position) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(FIRST_YEAR + columns[0].getSelectedItem(), columns[1].getSelectedItem(), 1);
        fillColumn(2, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), position);
    }

    private Date chosen() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(FIRST_YEAR + columns[0].getSelectedItem(), columns[1].getSelectedItem(),
                columns[2].getSelectedItem() + 1, columns[3].getSelectedItem(),
                columns[4].getSelectedItem(), columns[5].getSelectedItem());
        return c.getTime();
    }

    @Override
    protected void beforeShow() {
    }

    @Override
    protected void onConfirm(View v) {
        if (selectListener != null) {
            selectListener.onTimeSelect(chosen(), v);
        }
    }
}
