/*
 * Maps each root view weakly to a SparseArray of weak references keyed by view id, so the cache
 * keeps neither rows nor their children alive.
 */
package cn.talvador.playercommunity.lib.ui;

import android.util.SparseArray;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * View-holder lookup: children found under a row view are remembered per row, so a recycled row
 * is not searched again. Main thread only.
 */
public class ViewFinder {

    /**
     * When a root is garbage collected, its whole array drops out of the map.
     */
    private static final Map<View, SparseArray<WeakReference<View>>> cache = new WeakHashMap<View, SparseArray<WeakReference<View>>>();

    public static View findCachedView(View root, int id) {
        SparseArray<WeakReference<View>> views = cache.get(root);
        if (views == null) {
            views = new SparseArray<WeakReference<View>>();
            cache.put(root, views);
        }
        WeakReference<View> ref = views.get(id);
        View view = ref == null ? null : ref.get();
        if (view == null) {
            view = root.findViewById(id);
            // A missing id stores a reference to null, so it is looked up again on every call; a
            // child that was collected is also looked up again.
            views.put(id, new WeakReference<View>(view));
        }
        return view;
    }
}
