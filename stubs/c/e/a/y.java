// Stand-in for Picasso's RequestCreator (minified name): hands on to com.squareup.picasso 2.5.2.
package c.e.a;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class y {
    /** A placeholder is allowed. */
    public boolean e = true;
    /** The placeholder drawable, and its resource id. */
    public Drawable j;
    public int f;
    private final Uri uri;
    private final int resourceId;

    y(Uri uri, int resourceId) {
        this.uri = uri;
        this.resourceId = resourceId;
    }

    /** into */
    public void a(ImageView view) {
        Picasso picasso = Picasso.with(view.getContext());
        RequestCreator request = resourceId != 0 ? picasso.load(resourceId) : picasso.load(uri);
        // Only the resource id f is applied: the drawable j and the flag e are never passed on to
        // Picasso.
        if (f != 0) {
            request.placeholder(f);
        }
        request.into(view);
    }
}
