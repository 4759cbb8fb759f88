/*
 * Loads the page whose address BA_const.PRIVACY_POLICY2 holds into the layout's web view, once on
 * each creation; the screen keeps no state of its own.
 */
package melretix.route.globle.addressfinder;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the privacy policy page at BA_const.PRIVACY_POLICY2.
 */
public class HPrivacy_Policy_activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);

		WebView webView = (WebView) findViewById(R.id.webview);
		// Links of the page open in this view, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(BA_const.PRIVACY_POLICY2);
	}
}
