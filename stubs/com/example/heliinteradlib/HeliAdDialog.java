// Stand-in for the heliinteradlib ad library's full-screen ad (not served here): it shows nothing.
package com.example.heliinteradlib;

import android.app.Activity;

public class HeliAdDialog {

    public HeliAdDialog(Activity activity) {
    }

    public void showHeliInter() {
    }

    public void setHeliAdDismissListener(HeliAdDismissListener listener) {
    }

    public interface HeliAdDismissListener {

        void onInterDismiss(String message);
    }
}
