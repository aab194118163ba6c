// Stand-in for AndroidX's GridLayoutManager: a RecyclerView's items in a vertical grid of spanCount columns.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(VERTICAL, spanCount);
    }
}
