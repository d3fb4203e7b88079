// Stand-in for the ad service's banner view: the app shows no ads here.
package com.google.android.gms.ads;

/**
 * Not a View here, unlike the real banner, which is a ViewGroup.
 */
public class AdView {
    /** destroy */
    public void b() {
    }
}
