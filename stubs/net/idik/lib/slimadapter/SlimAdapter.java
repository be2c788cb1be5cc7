/**
 * Stand-in for SlimAdapter (not served): a RecyclerView.Adapter over a list of mixed items. Each
 * register(layout, injector) call adds a row type; a row's type is the class the injector takes
 * (read from the injector's generic interface or its onInject method). Each item is drawn with
 * the registration whose class it is an instance of: its layout is inflated and the injector runs
 * on bind. The list handed to updateData is kept by reference.
 */
package net.idik.lib.slimadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.idik.lib.slimadapter.viewinjector.DefaultViewInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlimAdapter extends RecyclerView.Adapter<SlimAdapter.SlimViewHolder> {

    private static final class Registration {
        final int layoutRes;
        final SlimInjector<Object> injector;
        final Class<?> type; // null when the injector's item class cannot be read (a lambda)

        Registration(int layoutRes, SlimInjector<Object> injector, Class<?> type) {
            this.layoutRes = layoutRes;
            this.injector = injector;
            this.type = type;
        }
    }

    private final List<Registration> registrations = new ArrayList<>();
    private final Map<Class<?>, Integer> typeCache = new HashMap<>();
    private List<?> data = Collections.emptyList();

    protected SlimAdapter() {
    }

    public static SlimAdapter create() {
        return new SlimAdapter();
    }

    /** Same as create(); this form takes an (unused) type argument, as in {@code create<Any>()}. */
    @SafeVarargs
    public static <T> SlimAdapter create(T... unused) {
        return new SlimAdapter();
    }

    @SuppressWarnings("unchecked")
    public <T> SlimAdapter register(int layoutRes, SlimInjector<T> injector) {
        registrations.add(new Registration(layoutRes, (SlimInjector<Object>) injector, itemClassOf(injector)));
        typeCache.clear();
        return this;
    }

    public SlimAdapter attachTo(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
        return this;
    }

    /** Same as attachTo(recyclerView); this form takes an (unused) type argument. */
    @SafeVarargs
    public final <T> SlimAdapter attachTo(RecyclerView recyclerView, T... unused) {
        return attachTo(recyclerView);
    }

    /** Shows the given list (kept by reference, not copied) and redraws. */
    public SlimAdapter updateData(List<?> data) {
        this.data = data == null ? Collections.emptyList() : data;
        notifyDataSetChanged();
        return this;
    }

    /** Same as updateData(data); this form takes an (unused) type argument. */
    @SafeVarargs
    public final <T> SlimAdapter updateData(List<?> data, T... unused) {
        return updateData(data);
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = data.get(position);
        Class<?> cls = item == null ? Void.class : item.getClass();
        Integer cached = typeCache.get(cls);
        if (cached != null) {
            return cached;
        }
        int found = -1;
        // an exact class match first, then a super class or interface
        for (int i = 0; i < registrations.size() && found < 0; i++) {
            if (registrations.get(i).type == cls) {
                found = i;
            }
        }
        for (int i = 0; i < registrations.size() && found < 0; i++) {
            Class<?> t = registrations.get(i).type;
            if (t != null && item != null && t.isInstance(item)) {
                found = i;
            }
        }
        if (found < 0) {
            found = findByTrial(item);
        }
        if (found < 0) {
            throw new IllegalStateException("SlimAdapter: no registration for " + cls.getName());
        }
        typeCache.put(cls, found);
        return found;
    }

    @Override
    public SlimViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(registrations.get(viewType).layoutRes, parent, false);
        return new SlimViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SlimViewHolder holder, int position) {
        registrations.get(holder.getItemViewType()).injector.onInject(data.get(position), holder.injector);
    }

    /** Holds one row's view and the injector over it. */
    public static class SlimViewHolder extends RecyclerView.ViewHolder {
        final DefaultViewInjector injector;

        SlimViewHolder(View itemView) {
            super(itemView);
            injector = new DefaultViewInjector(itemView);
        }
    }

    // ---- reading the item class of an injector ----

    private static Class<?> itemClassOf(SlimInjector<?> injector) {
        for (Class<?> c = injector.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType
                        && ((ParameterizedType) t).getRawType() == SlimInjector.class) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    if (arg instanceof Class) {
                        return (Class<?>) arg;
                    }
                    if (arg instanceof ParameterizedType && ((ParameterizedType) arg).getRawType() instanceof Class) {
                        return (Class<?>) ((ParameterizedType) arg).getRawType();
                    }
                }
            }
            // a lambda compiled to a class keeps the item type on its own onInject method
            for (Method m : c.getDeclaredMethods()) {
                Class<?>[] p = m.getParameterTypes();
                if (m.getName().equals("onInject") && !m.isBridge() && p.length == 2
                        && p[0] != Object.class && IViewInjector.class.isAssignableFrom(p[1])) {
                    // a Kotlin lambda over Int takes a primitive int; its items are Integers
                    return java.lang.invoke.MethodType.methodType(p[0]).wrap().returnType();
                }
            }
        }
        return null;
    }

    /** Thrown by the probe injector: the item passed the injector's own type check. */
    private static final class Accepted extends RuntimeException {
        Accepted() {
            super(null, null, false, false);
        }
    }

    /**
     * For injectors whose item class could not be read (lambdas compiled without a class of their
     * own): the one such registration, or the first whose injector accepts the item. The trial
     * hands the item to the injector with a probe injector that stops the body at its first call;
     * a ClassCastException raised by the lambda's own entry point means the item is of another type.
     */
    private int findByTrial(Object item) {
        int unknown = -1;
        int count = 0;
        for (int i = 0; i < registrations.size(); i++) {
            if (registrations.get(i).type == null) {
                count++;
                if (unknown < 0) {
                    unknown = i;
                }
            }
        }
        if (count <= 1) {
            return unknown;
        }
        IViewInjector<?> probe = (IViewInjector<?>) Proxy.newProxyInstance(
                SlimAdapter.class.getClassLoader(), new Class<?>[]{IViewInjector.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        throw new Accepted();
                    }
                });
        for (int i = 0; i < registrations.size(); i++) {
            Registration r = registrations.get(i);
            if (r.type != null) {
                continue;
            }
            try {
                r.injector.onInject(item, probe);
                return i;
            } catch (ClassCastException e) {
                // the lambda's entry point casts the item first; its frame is hidden, so the
                // failed cast shows as raised here (or in the lambda class itself)
                StackTraceElement[] st = e.getStackTrace();
                String top = st.length == 0 ? "" : st[0].getClassName();
                if (!top.equals(SlimAdapter.class.getName())
                        && !top.startsWith(r.injector.getClass().getName().split("/")[0])) {
                    return i;
                }
            } catch (Throwable t) {
                return i;
            }
        }
        return -1;
    }
}
