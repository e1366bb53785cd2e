/*
 * Stand-in for the ad service's listener (not the real ad library).
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
