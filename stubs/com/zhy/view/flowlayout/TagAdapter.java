/** Stand-in for TagAdapter (com.zhy, not served): the data of a TagFlowLayout and the view of each tag. */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> data;
    private TagFlowLayout attached;

    /** The list is kept by reference: change it and call notifyDataChanged. */
    public TagAdapter(List<T> data) {
        this.data = data != null ? data : new ArrayList<T>();
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Rebuilds the tags of the layout this adapter is set on. */
    public void notifyDataChanged() {
        if (attached != null) {
            attached.rebuild();
        }
    }

    void attach(TagFlowLayout layout) {
        attached = layout;
    }
}
