// Stand-in for the core library's ActivityCompat (minified name).
package b.g.d;

import android.app.Activity;

public class a_2 {
    /** requestPermissions */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        // Calls the API 23 method directly, with no fallback for older levels as the library has.
        activity.requestPermissions(permissions, requestCode);
    }
}
