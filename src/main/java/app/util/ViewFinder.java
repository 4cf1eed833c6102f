/*
 * Looks up child views by id and caches them in a SparseArray stored as the root view's tag, so
 * repeated lookups skip findViewById.
 */
package app.util;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {

    public static <T extends View> T findViewCached(View root, int id) {
        // The root's tag must be unset or already be this cache; any other tag object fails the
        // cast.
        SparseArray<View> holder = (SparseArray<View>) root.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            root.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = root.findViewById(id);
            // A missing id caches null, which the next call treats as not cached and searches
            // again.
            holder.put(id, child);//缓存起来
        }
        return (T) child;
    }

}
