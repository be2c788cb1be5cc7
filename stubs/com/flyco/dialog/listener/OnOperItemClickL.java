package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/** Stand-in for FlycoDialog's OnOperItemClickL (not served): an item of an ActionSheetDialog was tapped. */
public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
