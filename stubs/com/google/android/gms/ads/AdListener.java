/*
 * Stand-in for the ad service's listener. With no ad network nothing ever loads, so it is never
 * called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
