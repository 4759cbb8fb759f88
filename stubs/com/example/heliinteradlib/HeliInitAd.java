// Stand-in for the heliinteradlib ad library (not served here): every load answers that there is no ad.
package com.example.heliinteradlib;

import android.content.Context;

import java.util.ArrayList;

public class HeliInitAd {

    private HeliInterAdListener listener;

    public HeliInitAd(Context context) {
    }

    public void setHeliInterAdListener(HeliInterAdListener listener) {
        this.listener = listener;
    }

    public void HeliLoadAd(Context context, String packageName) {
        if (listener != null) {
            listener.onInterAdLoaded(new ArrayList<InterItems>());
        }
    }

    public void AdClickNative(String packageName) {
    }

    public interface HeliInterAdListener {

        void onInterAdReady(String message);

        void onInterAdError(String errorCode);

        void onInterAdLoaded(ArrayList<InterItems> items);
    }
}
