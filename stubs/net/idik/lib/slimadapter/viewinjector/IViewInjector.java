/** Stand-in for SlimAdapter's IViewInjector (not served): chained setters on the views of one bound row. */
package net.idik.lib.slimadapter.viewinjector;

import android.view.View;

public interface IViewInjector<T extends IViewInjector> {

    /** Runs code on one view of the row. */
    interface Action<V extends View> {
        void action(V view);
    }

    /** Runs code on one view of the row, taken as a plain View: what {@code with(id) { view -> }} without a view type gets. */
    interface ViewAction {
        void action(View view);
    }

    <V extends View> V findViewById(int id);

    T text(int id, CharSequence text);

    T textColor(int id, int color);

    T background(int id, int res);

    T image(int id, int res);

    T visibility(int id, int visibility);

    T visible(int id);

    T invisible(int id);

    T gone(int id);

    T clicked(int id, View.OnClickListener listener);

    <V extends View> T with(int id, Action<V> action);

    T with(int id, ViewAction action);
}
