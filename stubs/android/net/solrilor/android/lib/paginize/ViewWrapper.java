// Stand-in for the obfuscated page library's ViewWrapper: a view built from the class's annotations, plus the page hooks.
package net.solrilor.android.lib.paginize;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.PageLayout;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

public abstract class ViewWrapper {
    /** The hosting activity. */
    protected PageActivity o_2;
    private View view;

    public ViewWrapper(PageActivity activity) {
        o_2 = activity;
        if (activity == null) {
            return;
        }
        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = getClass(); c != ViewWrapper.class; c = c.getSuperclass()) {
            chain.add(c);
        }
        Collections.reverse(chain);
        LayoutInflater inflater = activity.getLayoutInflater();
        for (Class<?> c : chain) {
            PageLayout layout = c.getAnnotation(PageLayout.class);
            if (layout != null) {
                view = inflater.inflate(layout.a(), null);
            }
            InsertPageLayout insert = c.getAnnotation(InsertPageLayout.class);
            if (insert != null) {
                inflater.inflate(insert.a(), (ViewGroup) view.findViewById(insert.b()), true);
            }
        }
        if (view == null) {
            view = new FrameLayout(activity);
        }
        bind(chain, view, false);
    }

    /** Injects the fields and sets the listeners of the given laziness that are found under root. */
    private void bind(List<Class<?>> chain, View root, boolean lazy) {
        try {
            for (Class<?> c : chain) {
                for (Field f : c.getDeclaredFields()) {
                    InjectView iv = f.getAnnotation(InjectView.class);
                    if (iv == null || iv.d() != lazy) {
                        continue;
                    }
                    View v = root.findViewById(iv.a());
                    if (v == null) {
                        continue;
                    }
                    f.setAccessible(true);
                    f.set(this, v);
                    setListeners(v, iv.b(), iv.c());
                }
                for (Constructor<?> ctor : c.getDeclaredConstructors()) {
                    ListenerDefs defs = ctor.getAnnotation(ListenerDefs.class);
                    if (defs == null) {
                        continue;
                    }
                    for (SetListeners sl : defs.a()) {
                        View v = root.findViewById(sl.a());
                        if (sl.d() == lazy && v != null) {
                            setListeners(v, sl.b(), sl.c());
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void setListeners(View v, Class<?>[] types, Class<?> listenerClass) throws Exception {
        if (types.length == 0) {
            return;
        }
        Object listener = listenerClass == Object.class ? this : newListener(listenerClass);
        for (Class<?> type : types) {
            Method setter = null;
            for (Method m : v.getClass().getMethods()) {
                Class<?>[] params = m.getParameterTypes();
                if (params.length == 1 && params[0] == type
                        && (m.getName().startsWith("set") || m.getName().startsWith("add"))) {
                    setter = m;
                    break;
                }
            }
            if (setter == null) {
                throw new IllegalArgumentException(v.getClass().getName() + " takes no " + type.getName());
            }
            setter.invoke(v, listener);
        }
    }

    /** Builds the listener with this page for every constructor parameter (outer instance or owner). */
    private Object newListener(Class<?> cls) throws Exception {
        for (Constructor<?> ctor : cls.getDeclaredConstructors()) {
            Class<?>[] params = ctor.getParameterTypes();
            Object[] args = new Object[params.length];
            boolean fits = true;
            for (int i = 0; i < params.length; i++) {
                fits &= params[i].isInstance(this);
                args[i] = this;
            }
            if (fits) {
                ctor.setAccessible(true);
                return ctor.newInstance(args);
            }
        }
        throw new IllegalArgumentException("no constructor taking the page: " + cls);
    }

    /** Context (the hosting activity). */
    public PageActivity y() {
        return o_2;
    }

    /** The page's view. */
    public View z() {
        return view;
    }

    public Resources A() {
        return o_2.getResources();
    }

    /** findViewById in the page's view. */
    public View h(int id) {
        return view.findViewById(id);
    }

    public String i(int resId) {
        return o_2.getString(resId);
    }

    public String a(int resId, Object... args) {
        return o_2.getString(resId, args);
    }

    /** Inflates a layout and binds the lazy (d = true) views and listeners found in it. */
    public View g(int layoutId) {
        View v = o_2.getLayoutInflater().inflate(layoutId, null);
        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = getClass(); c != ViewWrapper.class; c = c.getSuperclass()) {
            chain.add(c);
        }
        bind(chain, v, true);
        return v;
    }

    /** Runs r on the main thread. */
    public void a(Runnable r) {
        o_2.handler.post(r);
    }

    public void a(Runnable r, long delayMillis) {
        o_2.handler.postDelayed(r, delayMillis);
    }

    /** True while the view is attached to a parent. */
    public boolean x() {
        return view.getParent() != null;
    }

    /** Hides the top page of the activity. */
    public void B() {
        o_2.b();
    }

    // Hooks, called by the page manager (and by a container on its current inner page).

    /** Before showing, with the argument given to show. */
    public void d(Object arg) {
    }

    /** After showing, with the argument given to show. */
    public void a(Object arg) {
    }

    /** When hidden (popped). */
    public void o() {
    }

    /** When covered by a page pushed above. */
    public void n() {
    }

    /** When the page above is popped, with its return data. */
    public void c(Object returnData) {
    }

    /** After the page above was popped, with its return data. */
    public void b(Object returnData) {
    }

    /** Back key; true when handled. */
    public boolean i_() {
        return false;
    }

    /** Menu key; true when handled. */
    public boolean j_() {
        return false;
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }

    public void a(Bundle outState) {
    }

    public void b(Bundle savedInstanceState) {
    }
}
