// Stand-in for the support library's FragmentTransaction (minified name), over android.app's.
package b.k.a;

import android.app.FragmentTransaction;

public class r {
    final FragmentTransaction transaction;

    r(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** addToBackStack */
    public r a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** commit */
    public int a() {
        return transaction.commit();
    }
}
