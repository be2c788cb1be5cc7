/** Stand-in for SlimAdapter's view injector (not served): applies the IViewInjector calls to the views of one row, caching the lookups. */
package net.idik.lib.slimadapter.viewinjector;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class DefaultViewInjector implements IViewInjector<DefaultViewInjector> {

    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public DefaultViewInjector(View itemView) {
        this.itemView = itemView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            if (v != null) {
                views.put(id, v);
            }
        }
        return (V) v;
    }

    @Override
    public DefaultViewInjector text(int id, CharSequence text) {
        TextView v = findViewById(id);
        v.setText(text);
        return this;
    }

    @Override
    public DefaultViewInjector textColor(int id, int color) {
        TextView v = findViewById(id);
        v.setTextColor(color);
        return this;
    }

    @Override
    public DefaultViewInjector background(int id, int res) {
        View v = findViewById(id);
        v.setBackgroundResource(res);
        return this;
    }

    @Override
    public DefaultViewInjector image(int id, int res) {
        ImageView v = findViewById(id);
        v.setImageResource(res);
        return this;
    }

    @Override
    public DefaultViewInjector visibility(int id, int visibility) {
        findViewById(id).setVisibility(visibility);
        return this;
    }

    @Override
    public DefaultViewInjector visible(int id) {
        return visibility(id, View.VISIBLE);
    }

    @Override
    public DefaultViewInjector invisible(int id) {
        return visibility(id, View.INVISIBLE);
    }

    @Override
    public DefaultViewInjector gone(int id) {
        return visibility(id, View.GONE);
    }

    @Override
    public DefaultViewInjector clicked(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
        return this;
    }

    @Override
    public <V extends View> DefaultViewInjector with(int id, Action<V> action) {
        V v = findViewById(id);
        action.action(v);
        return this;
    }

    @Override
    public DefaultViewInjector with(int id, ViewAction action) {
        action.action(findViewById(id));
        return this;
    }
}
