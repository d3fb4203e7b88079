// Stand-in for the transaction that the support library's fragment manager begins (minified name).
package b.k.a;

import android.app.FragmentTransaction;

public class a_2 extends r {
    a_2(FragmentTransaction transaction) {
        super(transaction);
    }

    /** Adds the fragment to the container; op 2 replaces what the container holds. */
    public void a(int containerId, e_2 fragment, String tag, int op) {
        // The library's checks on the fragment's class and on the container id are left out here.
        if (op == 2) {
            transaction.replace(containerId, fragment, tag);
        } else {
            transaction.add(containerId, fragment, tag);
        }
    }
}
