/** Stand-in for Android-PickerView's IPickerViewData (not served): an item that gives the text an options picker shows for it. */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
