/** Stand-in for Android-PickerView's OnTimeSelectChangeListener (not served): told the date each time a column is turned. */
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
