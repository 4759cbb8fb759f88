// Stand-in for the AdMob SDK's full-screen ad (an ad service, not served here): a field type only.
package com.google.android.gms.ads;

public class InterstitialAd {
}
