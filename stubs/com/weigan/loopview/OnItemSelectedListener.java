/** Stand-in for LoopView's OnItemSelectedListener (not served): told the index a wheel settles on after the user moves it. */
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
