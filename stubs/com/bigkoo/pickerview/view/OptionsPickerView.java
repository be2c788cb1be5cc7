/**
 * Stand-in for Android-PickerView's OptionsPickerView (not served): up to three wheels of
 * options, either linked (setPicker: the second and third columns follow the row chosen to
 * their left) or independent (setNPicker). Confirm hands the chosen rows to the listener.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener selectListener;
    private final OnOptionsSelectChangeListener changeListener;
    private final LoopView wheel1;
    private final LoopView wheel2;
    private final LoopView wheel3;
    private boolean linked;
    private List<T> options1 = Collections.emptyList();
    private List<?> options2;
    private List<?> options3;
    private int select1, select2, select3;

    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener,
                             OnOptionsSelectChangeListener changeListener, String title,
                             int dividerColor, float textSize) {
        super(context);
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        if (title != null) {
            setTitleText(title);
        }
        wheel1 = addWheel(textSize, dividerColor);
        wheel2 = addWheel(textSize, dividerColor);
        wheel3 = addWheel(textSize, dividerColor);
        wheel1.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (linked) {
                    fill(wheel2, texts(level2(index)), 0);
                    fill(wheel3, texts(level3(index, 0)), 0);
                }
                changed();
            }
        });
        wheel2.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (linked) {
                    fill(wheel3, texts(level3(wheel1.getSelectedItem(), index)), 0);
                }
                changed();
            }
        });
        wheel3.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                changed();
            }
        });
    }

    /** Linked columns: options2.get(i) belongs to options1 row i, options3.get(i).get(j) to options2 row (i, j). */
    public void setPicker(List<T> options1, List<? extends List<? extends T>> options2,
                          List<? extends List<? extends List<? extends T>>> options3) {
        linked = true;
        this.options1 = options1 != null ? options1 : Collections.<T>emptyList();
        this.options2 = options2;
        this.options3 = options3;
    }

    /** Independent columns; a null list leaves its column out. */
    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        linked = false;
        this.options1 = options1 != null ? options1 : Collections.<T>emptyList();
        this.options2 = options2;
        this.options3 = options3;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        select1 = option1;
        select2 = option2;
        select3 = option3;
    }

    @Override
    protected void beforeShow() {
        fill(wheel1, texts(options1), select1);
        if (linked) {
            fill(wheel2, texts(level2(wheel1.getSelectedItem())), select2);
            fill(wheel3, texts(level3(wheel1.getSelectedItem(), wheel2.getSelectedItem())), select3);
        } else {
            fill(wheel2, texts(options2), select2);
            fill(wheel3, texts(options3), select3);
        }
    }

    @Override
    protected void onConfirm(View v) {
        if (selectListener != null) {
            selectListener.onOptionsSelect(wheel1.getSelectedItem(), wheel2.getSelectedItem(),
                    wheel3.getSelectedItem(), v);
        }
    }

    private void changed() {
        if (changeListener != null) {
            changeListener.onOptionsSelectChanged(wheel1.getSelectedItem(), wheel2.getSelectedItem(),
                    wheel3.getSelectedItem());
        }
    }

    private List<?> level2(int i) {
        return options2 != null && i < options2.size() ? (List<?>) options2.get(i) : null;
    }

    private List<?> level3(int i, int j) {
        if (options3 == null || i >= options3.size()) {
            return null;
        }
        List<?> rows = (List<?>) options3.get(i);
        return rows != null && j < rows.size() ? (List<?>) rows.get(j) : null;
    }

    private static List<String> texts(List<?> items) {
        List<String> out = new ArrayList<>();
        if (items != null) {
            for (Object o : items) {
                out.add(o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o));
            }
        }
        return out;
    }
}
