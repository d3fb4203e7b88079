/*
 * Shows a dialog with a rating bar and two buttons. Releasing a touch on the rating bar or
 * pressing the rate button opens the app's store listing, and the exit button finishes the
 * activity returned by m().
 */
package app.browse;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import b.k.a.c_2;

import com.sparky.videoplayer.R;

public class RateDialogFragment extends c_2 {
    public RatingBar ratingBar;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        if (this.h != null) {
            this.h.getString(ARG_PARAM1);
            this.h.getString(ARG_PARAM2);
        }

        // dialog style without title
        Z = STYLE_NO_TITLE;
        if (Z == STYLE_NO_FRAME || Z == STYLE_NO_INPUT) {
            // We want to be fullscreen, don't need the title bar
            a0 = android.R.style.Theme_Panel;
        }
        a0 = android.R.style.Theme_Holo_Light_Dialog;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.sparky_fragment_my_dialog, container, false);

        ratingBar = view.findViewById(R.id.ratingBar);
        ratingBar.setClickable(true);
        // Returning false leaves the touch to the rating bar itself, so the stars still change;
        // the store opens on ACTION_UP, once per finished gesture.
        ratingBar.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View view, MotionEvent event){
                if(event.getAction() == MotionEvent.ACTION_UP){
                    onRateRequested( RateDialogFragment.this);
                }
                return false;
            }
        });

        view.findViewById(R.id.buttonRateUs).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                RateDialogFragment.onRateRequested( RateDialogFragment.this);
            }
        });
        view.findViewById(R.id.buttonExit).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                m().finish();
            }
        });
        return view;
    }


    public static void onRateRequested(RateDialogFragment fragment){
        fragment.openPlayStore();
    }
    /**
     * Tries the market: scheme first; when no app handles it, ActivityNotFoundException is caught
     * and the same listing opens through the https web address. Both forms append the package name
     * after id=.
     */
    public final void openPlayStore(){
        try{
            Uri uri = Uri.parse("market://details?id=" + m().getPackageName());
            a(new Intent(Intent.ACTION_VIEW, uri));
        }catch(ActivityNotFoundException ignored){
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + m().getPackageName());
            a(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
