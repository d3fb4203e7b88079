// Stand-in for the support library's Fragment (minified name), over android.app.Fragment.
package b.k.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class e_2 extends Fragment {
    /** The fragment manager this fragment is in: a() begins a transaction. */
    public interface Manager {
        r a();
    }

    /**
     * Set only in onCreate or by f(Bundle), not by setArguments alone as the library's field is.
     */
    public Bundle h;
    public Manager s;
    public Activity t;
    /**
     * Taken once in onAttach and cleared in onDetach, whereas the library's flag follows adds and
     * removes.
     */
    public boolean l;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        t = getActivity();
        l = isAdded();
        s = () -> new a_2(getFragmentManager().beginTransaction());
        a(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        t = null;
        l = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        h = getArguments();
        b(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        G();
    }

    @Override
    public void onPause() {
        super.onPause();
        F();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        E();
    }

    public void a(Context context) {
    }

    public void b(Bundle savedInstanceState) {
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void G() {
    }

    public void F() {
    }

    public void E() {
    }

    public final Activity m() {
        return getActivity();
    }

    public final Resources w() {
        return getResources();
    }

    public final void a(Intent intent) {
        startActivity(intent);
    }

    public final void f(Bundle arguments) {
        setArguments(arguments);
        h = arguments;
    }
}
