/*
 * Shows an exit screen that asks whether to leave the app, with a grid of promoted apps under the
 * Yes and No buttons. onCreate sets up the interstitial ad listeners when BA_const.isActive_adMob
 * is set. It then calls setContentView, which binds the buttons and either shows the cached exit
 * ad list at once or starts AdDataExitFetch. That task posts the package name to the ad service on
 * a worker thread, parses the JSON reply into AdData entries kept through
 * HTapToStartActivity.AdData, and then calls showAd on the main thread, which reads the same
 * cached list back. Tapping a grid cell opens that app's store page, and each onResume asks
 * HeliInitAd to load an ad.
 */
package melretix.route.globle.addressfinder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.heliinteradlib.HeliAdDialog;
import com.example.heliinteradlib.HeliInitAd;
import com.example.heliinteradlib.InterItems;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HAdViewExitActivity extends Activity implements View.OnClickListener {

	Button btnYes, btnNo;
	private Context mContext;
	private CardView btnsupport_app;
	private boolean isAdLoaded;

	HeliInitAd hAd;
	private HeliAdDialog hAdDialog;

	// Adservice Link
	public static final String HOST_URL =
			"http://adservice.example/prank_adservice/";
	/**
	 * Replaced by the cached list in setContentView and showAd; getAdDataExit appends fetched
	 * entries to whichever list this field refers to at that moment.
	 */
	ArrayList<HTapToStartActivity.AdData> arrAdData = new ArrayList<>();
	/**
	 * Set from the response's success field; only the value 1 lets the data array be read.
	 */
	int success = 0;

	RecyclerView ad_exit_recycle_view;

	LinearLayout txt_privacyPolicy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.adview_layout_exit);
		isAdLoaded = false;

		hAd = new HeliInitAd(getApplicationContext());
		hAdDialog = new HeliAdDialog(this);
		// Both listeners are registered only when this flag is set; otherwise the dialog is still
		// created, but nothing here calls showHeliInter.
		if (BA_const.isActive_adMob) {

			hAd.setHeliInterAdListener(new HeliInitAd.HeliInterAdListener() {
				@Override
				public void onInterAdReady(String message) {

				}

				@Override
				public void onInterAdError(String errormessage) {

				}

				@Override
				public void onInterAdLoaded(ArrayList<InterItems> interItems) {
					// The interstitial is shown only when the load callback delivers at least one
					// item; an empty list shows nothing.
					if (!interItems.isEmpty()) {
						hAdDialog.showHeliInter();
					}
				}
			});

			hAdDialog.setHeliAdDismissListener(new HeliAdDialog.HeliAdDismissListener() {
				@Override
				public void onInterDismiss(String message) {

				}
			});

		}
		mContext = this;
		// Calls the private no-argument overload below, not the Activity method; it runs after
		// mContext is assigned because the click handlers and getAdDataExit use mContext.
		setContentView();
	}

	private void setContentView() {

		txt_privacyPolicy = (LinearLayout) findViewById(R.id.ll_inter_privacy);

		Html.fromHtml(BA_const.PRIVACY_POLICY);

		txt_privacyPolicy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent policy = new Intent(mContext, HPrivacy_Policy_activity.class);
				policy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(policy);
			}
		});

		btnsupport_app = (CardView) findViewById(R.id.support_app);
		btnsupport_app.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("market://details?id=melretix.route.globle.addressfinder");
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				// NO_HISTORY keeps the store screen off the back stack, and NEW_DOCUMENT together
				// with MULTIPLE_TASK opens it in a task of its own.
				goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
						Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
						Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=melretix.route.globle.addressfinder")));
				}
			}
		});

		btnYes = (Button) findViewById(R.id.btn_yes);
		btnNo = (Button) findViewById(R.id.btn_no);

		btnYes.setOnClickListener(this);
		btnNo.setOnClickListener(this);


		// Use cached ads if present, otherwise fetch them in the background
		arrAdData = HTapToStartActivity.AdData.getArrAdDataExit();
		if (arrAdData.size() > 0) {
			showAd();
		} else {
			new AdDataExitFetch().execute();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_yes:

				// Yes broadcasts the ACTION_CLOSE action string before finishing, so any receiver
				// registered for that action can react; No only finishes this screen.
				Intent myIntent = new Intent("ACTION_CLOSE");
				sendBroadcast(myIntent);
				finish();
				break;
			case R.id.btn_no:
				finish();
		}
	}

	// Back is ignored on the exit screen
	@Override
	public void onBackPressed() {
	}

	private void callWhenAdNotVisible() {

	}

	// ShowAd
	private void showAd() {
		// Re-reads the cache rather than trusting the field, so after AdDataExitFetch it sees what
		// getAdDataExit stored; with an empty list the grid is never set up.
		arrAdData = HTapToStartActivity.AdData.getArrAdDataExit();


		boolean isAdVisible;
		if (arrAdData.size() > 0) {
			isAdVisible = true;
		} else {
			isAdVisible = false;
		}
		if (isAdVisible) {

			ad_exit_recycle_view = (RecyclerView) findViewById(R.id.ad_inter_recycle_view);
			ad_exit_recycle_view.setHasFixedSize(true);
			// A frozen layout blocks scrolling and layout updates of the grid from this point on.
			ad_exit_recycle_view.setLayoutFrozen(true);
			// Four columns: for example, 10 ads fill three rows of 4, 4 and 2.
			GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
			layoutManager.setOrientation(GridLayoutManager.VERTICAL);

			ad_exit_recycle_view.setLayoutManager(layoutManager);
			AdViewAdapter adViewAdapter = new AdViewAdapter(mContext, arrAdData);
			ad_exit_recycle_view.setAdapter(adViewAdapter);

			HItemClickSupport.addTo(ad_exit_recycle_view).setOnItemClickListener(
					new HItemClickSupport.OnItemClickListener() {
						@Override
						public void onItemClicked(RecyclerView recyclerView, int position, View v) {
							// position indexes arrAdData, the same list the adapter was given, so
							// the tapped cell maps to its own entry.
							gotoAppStore(arrAdData.get(position).getApp_name(), arrAdData.get(position).getPackage_name());
						}

					}
			);
		} else {
			callWhenAdNotVisible();

		}
	}


	private void gotoAppStore(String appname, String packagename) {

		try {
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
		} catch (ActivityNotFoundException anfe) {
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packagename)));
		}
	}

	/**
	 * Binds each AdData to a cell inflated from adview_listitem_exit; it keeps the given list by
	 * reference, so the item count follows that list.
	 */
	public class AdViewAdapter extends RecyclerView.Adapter<HAdViewHolderView> {
		ArrayList<HTapToStartActivity.AdData> data = new ArrayList<>();
		Context context;

		public AdViewAdapter(Context context, ArrayList<HTapToStartActivity.AdData> data) {
			this.data = data;
			this.context = context;
		}

		@Override
		public HAdViewHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_listitem_exit, parent, false);
			return new HAdViewHolderView(v);
		}

		@Override
		public void onBindViewHolder(HAdViewHolderView holder, int position) {
			HTapToStartActivity.AdData adData = data.get(position);

			// Picasso loads the icon URL asynchronously into the cell's image view; the text size
			// of 12 is set again on every bind.
			Picasso.with(mContext).load(adData.getApp_icon()).into(holder.appicon);
			holder.appname.setText(adData.getApp_name());
			holder.appname.setTextSize(12);
		}

		@Override
		public int getItemCount() {
			return data.size();
		}

	}


	/**
	 * Runs on the AsyncTask worker thread because it blocks on network I/O. It posts the app's
	 * package name as a form field to getallads.php and expects JSON with a success number and a
	 * data array of objects holding app_name, app_desc, package_name and app_icon. Protocol, I/O
	 * and JSON exceptions are caught and ignored, so the list keeps whatever was added before the
	 * failure.
	 */
	private void getAdDataExit() {
		String adurl = HOST_URL + "getallads.php";
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(adurl);

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

			nameValuePairs.add(new BasicNameValuePair("packagename",
					mContext.getPackageName()
			));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpEntity = response.getEntity();
			String jsonString = EntityUtils.toString(httpEntity);
			Log.i("Response : ", jsonString + "");

			JSONObject jsonObject = new JSONObject(jsonString);
			// A success value other than 1 skips the data array, so the list stays as it was and
			// showAd then builds no grid.
			success = jsonObject.getInt("success");
			if (success == 1) {
				JSONArray jsonArray = jsonObject.getJSONArray("data");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject adObject = jsonArray.getJSONObject(i);
					String app_name = adObject.getString("app_name");
					String description = adObject.getString("app_desc");
					String pack_name = adObject.getString("package_name");
					String app_icon = adObject.getString("app_icon");

					HTapToStartActivity.AdData adData = new HTapToStartActivity.AdData();
					adData.setApp_name(app_name);
					adData.setPackage_name(pack_name);
					adData.setApp_icon(app_icon);

					arrAdData.add(adData);
					// Stores the list back into the cache after each entry, so entries parsed
					// before a later JSON error remain cached.
					HTapToStartActivity.AdData.setArrAdDataExit(arrAdData);
				}
			}
		} catch (ClientProtocolException e) {

		} catch (IOException | JSONException e) {

		}
	}


	/**
	 * doInBackground fetches off the main thread; onPostExecute runs back on the main thread,
	 * where showAd can touch views.
	 */
	private class AdDataExitFetch extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			getAdDataExit();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			showAd();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requests an ad each time the screen resumes; with the listener set in onCreate, a load
		// that returns items shows the interstitial.
		hAd.HeliLoadAd(getApplicationContext(), "Add Package name");
	}

}
