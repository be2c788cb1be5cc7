/** Stand-in for SlimAdapter's SlimInjector (not served): binds one item of type T through an IViewInjector. */
package net.idik.lib.slimadapter;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

public interface SlimInjector<T> {
    void onInject(T data, IViewInjector<?> injector);
}
