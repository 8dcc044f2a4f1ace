package cn.talvador.playercommunity.lib.ui;

import android.util.SparseArray;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * View-holder lookup: children found under a row view are remembered per row, so a recycled row
 * is not searched again. Main thread only.
 */
public class ViewFinder {

    private static final Map<View, SparseArray<View>> cache = new WeakHashMap<View, SparseArray<View>>();

    public static View findCachedView(View root, int id) {
        SparseArray<View> views = cache.get(root);
        if (views == null) {
            views = new SparseArray<View>();
            cache.put(root, views);
        }
        View view = views.get(id);
        if (view == null) {
            view = root.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
