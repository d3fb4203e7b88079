// Stand-in for the RecyclerView library's RecyclerView (minified name), over android.widget.ListView.
package b.p.c;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class p extends ListView {
    /** OnItemTouchListener */
    public interface r {
        boolean a(p recyclerView, MotionEvent e);

        void b(p recyclerView, MotionEvent e);

        void a(boolean disallowIntercept);
    }

    /** ViewHolder */
    public static class c0 {
        public final View itemView;

        public c0(View itemView) {
            this.itemView = itemView;
        }
    }

    /** The observers of an adapter: a = range changed, b = range removed. */
    public static class Observers {
        final List<BaseAdapter> lists = new ArrayList<>();

        /**
         * Ranges are ignored: all rows rebind, where RecyclerView touches only those items.
         */
        public void a(int position, int count) {
            for (BaseAdapter list : lists) {
                list.notifyDataSetChanged();
            }
        }

        public void b(int position, int count) {
            a(position, count);
        }
    }

    /** Adapter */
    public abstract static class f_2 {
        public final Observers a = new Observers();

        public abstract int a();

        public abstract c0 b(ViewGroup parent, int viewType);

        public abstract void b(c0 holder, int position);

        /** A holder is recycled. */
        public void a(c0 holder) {
        }

        public final void d() {
            a.a(0, a());
        }

        public final void a(int position) {
            a.b(position, 1);
        }
    }

    private final List<r> listeners = new ArrayList<>();
    private r active;

    public p(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here, whereas RecyclerView lays out nothing until a manager is set.
     */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setAdapter(final f_2 adapter) {
        BaseAdapter list = new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.a();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows always get view type 0, unlike RecyclerView's per-position view types.
                c0 holder = convertView == null ? adapter.b(parent, 0) : (c0) convertView.getTag();
                holder.itemView.setTag(holder);
                adapter.b(holder, position);
                return holder.itemView;
            }
        };
        adapter.a.lists.add(list);
        setRecyclerListener(view -> adapter.a((c0) view.getTag()));
        setAdapter(list);
    }

    /** addOnItemTouchListener */
    public void a(r listener) {
        listeners.add(listener);
    }

    /** findChildViewUnder: the row's root view under the point, or null. */
    public View a(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            // Bounds ignore view translation, which RecyclerView's findChildViewUnder adds in.
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /** The adapter position of a row. */
    public int e(View row) {
        return getPositionForView(row);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Children that already saw the gesture get no cancel when a listener claims it, unlike
        // RecyclerView.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            active = null;
        }
        if (active != null) {
            active.b(this, e);
            return true;
        }
        for (r listener : listeners) {
            if (listener.a(this, e)) {
                active = listener;
                return true;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        for (r listener : listeners) {
            listener.a(disallowIntercept);
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
}
