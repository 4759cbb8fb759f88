/*
 * Builds the launcher screen: fixed buttons for a new tag, search and favourites, plus one button
 * for each entry of the tag_type array. A single onClick handles all of them, resetting or setting
 * AppHelper's shared static fields before it starts the next screen. Every resume clears
 * fav_data_checker and refreshes AppHelper's location fields from the last known location. A
 * receiver registered in onCreate and unregistered in onDestroy finishes the screen on the close
 * broadcast, and AdData keeps the exit screen's ads in a list that lasts for the process.
 */
package melretix.route.globle.addressfinder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: opens a new tag, each category, the search and the favourites. Back opens the
 * exit screen, whose Yes broadcasts "ACTION_CLOSE" to finish this screen.
 */
public class HTapToStartActivity extends AppCompatActivity implements View.OnClickListener {

    Geocoder geocoder;

    /**
     * A field rather than a local, so that onDestroy unregisters the same instance that onCreate
     * registered.
     */
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tap_to_start);
        registerReceiver(closeReceiver, new IntentFilter("ACTION_CLOSE"));
        geocoder = new Geocoder(this);

        findViewById(R.id.btn_new_tag).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.btn_favourite).setOnClickListener(this);
        // One button for each tag type, which carries its type as its tag.
        LinearLayout categories = (LinearLayout) findViewById(R.id.ll_categories);
        for (String type : getResources().getStringArray(R.array.tag_type)) {
            Button button = new Button(this);
            button.setText(type);
            // onClick's default branch reads this tag into AppHelper.map_tag. These buttons have
            // no id, so they never match the three fixed cases and always fall to that branch.
            button.setTag(type);
            button.setOnClickListener(this);
            categories.addView(button);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_new_tag:
                // A blank form, not the entry edited last.
                AppHelper.update_check = 0;
                AppHelper.bmp = null;
                startActivity(new Intent(this, ActivityNewTag.class));
                break;
            case R.id.btn_search:
                startActivity(new Intent(this, ActivitySearch.class));
                break;
            case R.id.btn_favourite:
                startActivity(new Intent(this, ActivityFavourite.class));
                break;
            default:
                // Any view without one of the three fixed ids is a category button, and its tag
                // names the type that ActivityMapTag lists.
                AppHelper.map_tag = (String) view.getTag();
                startActivity(new Intent(this, ActivityMapTag.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list menus act on the map table again once the favourites are left.
        AppHelper.fav_data_checker = 0;
        // Runs on every resume, not only at creation, so coming back from another screen refreshes
        // AppHelper's coordinates and address.
        readCurrentLocation();
    }

    /**
     * The last known location fills AppHelper's coordinates and the address found for it. With no
     * location they stay as they are.
     */
    private void readCurrentLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are asked, in the order the manager lists them. The first one
        // with a cached location wins, and the return below skips the rest.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location == null) {
                continue;
            }
            AppHelper.latitude = location.getLatitude();
            AppHelper.longitude = location.getLongitude();
            try {
                List<Address> addresses = geocoder.getFromLocation(AppHelper.latitude, AppHelper.longitude, 1);
                // With a null or empty result the coordinates are already updated, while address,
                // city, state and country keep their earlier values.
                if (addresses != null && !addresses.isEmpty()) {
                    AppHelper.address = addresses.get(0).getAddressLine(0);
                    AppHelper.city = addresses.get(0).getLocality();
                    AppHelper.state = addresses.get(0).getAdminArea();
                    AppHelper.country = addresses.get(0).getCountryName();
                }
            } catch (IOException e) {
                Log.e("location", "" + e);
            }
            // Returns after the first provider that has a location, even when geocoding threw.
            // With no cached location anywhere the loop simply ends and every AppHelper field
            // keeps its value.
            return;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this screen stays open under the exit screen and only the close
        // broadcast finishes it.
        startActivity(new Intent(this, HAdViewExitActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after this activity is gone.
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    /**
     * One ad of the exit screen. The list of them is fetched once and kept for the process.
     */
    public static class AdData {

        /**
         * Static, so the list outlives the exit screen and every activity. The getter hands out
         * this same list, and setArrAdDataExit swaps in a new object, after which an earlier
         * reference still shows the old entries.
         */
        private static ArrayList<AdData> arrAdDataExit = new ArrayList<>();
        private String app_name, package_name, app_icon;

        public static ArrayList<AdData> getArrAdDataExit() {
            return arrAdDataExit;
        }

        public static void setArrAdDataExit(ArrayList<AdData> arrAdDataExit) {
            AdData.arrAdDataExit = arrAdDataExit;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }
    }
}
