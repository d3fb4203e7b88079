// Stand-in for the RecyclerView library's LinearLayoutManager: the ListView stand-in lays rows out vertically.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager {
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    /** setOrientation: the rows of the ListView stand-in are always vertical. */
    public void k(int orientation) {
    }
}
