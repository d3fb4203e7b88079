// Stand-in for Picasso (minified name): hands on to com.squareup.picasso 2.5.2, with the ImageView's Context.
package c.e.a;

import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class u {
    private static final u shared = new u();

    /** The shared instance. */
    public static u a() {
        return shared;
    }

    /** load */
    public y a(Uri uri) {
        return new y(uri, 0);
    }

    /** load */
    public y a(int resourceId) {
        // A zero id falls through to a null-uri load in y instead of throwing as Picasso's
        // load(int) does.
        return new y(null, resourceId);
    }

    /** cancelRequest */
    public void a(ImageView view) {
        Picasso.with(view.getContext()).cancelRequest(view);
    }
}
