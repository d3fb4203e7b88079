// Stand-in for the support library's DialogFragment (minified name), over android.app.DialogFragment.
package b.k.a;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class c_2 extends DialogFragment {
    /**
     * Read from the arguments only in onCreate, so it is null before then, whereas the library's
     * field holds them as soon as they are set.
     */
    public Bundle h;
    /** style, and theme: set in b(Bundle), taking effect when it returns. */
    public int Z;
    public int a0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        h = getArguments();
        b(savedInstanceState);
        setStyle(Z, a0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public void b(Bundle savedInstanceState) {
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public final Activity m() {
        return getActivity();
    }

    public final void a(Intent intent) {
        startActivity(intent);
    }
}
