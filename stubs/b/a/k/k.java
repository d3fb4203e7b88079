// Stand-in for the appcompat library's AlertDialog (minified name): its Builder makes an android.app.AlertDialog.
package b.a.k;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class k {
    /** The builder's params: f title, h message, i and k positive text and listener, l and n negative ones. */
    public static class Params {
        public CharSequence f;
        public CharSequence h;
        public CharSequence i;
        public DialogInterface.OnClickListener k;
        public CharSequence l;
        public DialogInterface.OnClickListener n;
    }

    /** Builder */
    public static class a_2 {
        public final Params a = new Params();
        private final Context context;

        public a_2(Context context) {
            this.context = context;
        }

        /** create */
        public AlertDialog a() {
            // Only title, message and the two buttons reach the dialog; the library's builder also
            // carries icons, items, a neutral button and more.
            return new AlertDialog.Builder(context).setTitle(a.f).setMessage(a.h)
                    .setPositiveButton(a.i, a.k).setNegativeButton(a.l, a.n).create();
        }
    }
}
