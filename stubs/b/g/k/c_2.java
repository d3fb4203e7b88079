// Stand-in for the core library's GestureDetectorCompat (minified name), over android.view.GestureDetector.
package b.g.k;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class c_2 {
    public final Detector a;

    public c_2(Context context, GestureDetector.OnGestureListener listener) {
        a = new Detector(context, listener);
    }

    public static class Detector extends GestureDetector {
        Detector(Context context, OnGestureListener listener) {
            super(context, listener);
        }

        /** onTouchEvent */
        public boolean a(MotionEvent e) {
            return onTouchEvent(e);
        }
    }
}
