/*
 * Shows the saved favourite places in a list, with one ad image on the same screen. onCreate reads
 * every row from FavDataHandler, copies each into a new MapData in the shared AppHelper.map_data
 * list, and gives that list to a MapBaseAdapter. If no row was read, a text view says the list is
 * empty instead. Meanwhile HeliInitAd loads ad items: the first item's image fills the heli_native
 * view, and a tap on that view passes the item's package back to HeliInitAd.
 */
package melretix.route.globle.addressfinder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.heliinteradlib.HeliInitAd;
import com.example.heliinteradlib.InterItems;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ActivityFavourite extends AppCompatActivity {

    private ListView mListView;
    MapBaseAdapter mapAdapter;
    FavDataHandler db;
    InterstitialAd admob_interstitial;
    AdView admob_banner_view;
    /**
     * Set only once the ad callback gets at least one item. Until then a tap on the ad image does
     * nothing, because native_pkg is still unset.
     */
    private boolean isAdLoaded = false;
    private TextView noblock;
    private ImageView helinative;
    private String native_pkg;
    Context context;
    HeliInitAd hAd;
    AdRequest banner_adRequest;
    private int user_id;
    private String tag_name, tag_type, photo, address, city, state, country, note, latitude, longitude;

    AdRequest interstial_adRequest;

    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_data);
        isAdLoaded = false;
        helinative = (ImageView) findViewById(R.id.heli_native);


        hAd = new HeliInitAd(getApplicationContext());
        hAd.setHeliInterAdListener(new HeliInitAd.HeliInterAdListener() {
            @Override
            public void onInterAdReady(String msg) {

            }

            @Override
            public void onInterAdError(String errorcode) {
                // A failed load only shows a short toast of the error code; the image view stays
                // empty and taps are still ignored.
                Toast.makeText(getApplicationContext(),errorcode,Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onInterAdLoaded(ArrayList<InterItems> items) {

                // Only the first item is used; an empty list leaves isAdLoaded false.
                if(!items.isEmpty()) {
                    isAdLoaded = true;
                    Picasso.with(getApplicationContext()).load(items.get(0).getApp_img_native()).into(helinative);
                    native_pkg = items.get(0).getBanner_package();
                }
            }
        });
        hAd.HeliLoadAd(ActivityFavourite.this,"melretix.route.globle.addressfinder");

        helinative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isAdLoaded){
                    hAd.AdClickNative(native_pkg);
                }
            }
        });


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Favourite List");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mListView = (ListView) findViewById(R.id.listView);
        noblock = (TextView) findViewById(R.id.noblock);

        // Sets the shared flag to 1 before the load; this class never sets it back.
        AppHelper.fav_data_checker = 1;
        // AppHelper.map_data is static and outlives this activity, so it is emptied first;
        // otherwise each visit would append the same favourites again.
        AppHelper.map_data.clear();

        db = new FavDataHandler(ActivityFavourite.this);

        // The returned list replaces the shared AppHelper.mapdata_array_from_db object, and the
        // loop copies each row field by field into a fresh MapData.
        AppHelper.mapdata_array_from_db = db.Get_MapDatas();
        for (int i = 0; i < AppHelper.mapdata_array_from_db.size(); i++) {
            user_id = AppHelper.mapdata_array_from_db.get(i).getUser_id();
            tag_type = AppHelper.mapdata_array_from_db.get(i).getTag_type();
            tag_name = AppHelper.mapdata_array_from_db.get(i).getTag_name();
            photo = AppHelper.mapdata_array_from_db.get(i).getPhoto();
            address = AppHelper.mapdata_array_from_db.get(i).getAddress();
            city = AppHelper.mapdata_array_from_db.get(i).getCity();
            state = AppHelper.mapdata_array_from_db.get(i).getState();
            country = AppHelper.mapdata_array_from_db.get(i).getCountry();
            note = AppHelper.mapdata_array_from_db.get(i).getNote();
            latitude = AppHelper.mapdata_array_from_db.get(i).getLatittude();
            longitude = AppHelper.mapdata_array_from_db.get(i).getLongitude();

            MapData map = new MapData();
            map.setUser_id(user_id);
            map.setTag_type(tag_type);
            map.setTag_name(tag_name);
            map.setPhoto(photo);
            map.setAddress(address);
            map.setCity(city);
            map.setState(state);
            map.setCountry(country);
            map.setNote(note);
            map.setLatittude(latitude);
            map.setLongitude(longitude);

            // The adapter is built before each add and is given AppHelper.map_data itself, the
            // list that receives the rows. So mapAdapter is non-null exactly when at least one row
            // was read. With three rows, three adapters are made and the last is kept, over a list
            // that holds all three once the loop ends.
            mapAdapter = new MapBaseAdapter(ActivityFavourite.this, AppHelper.map_data);
            AppHelper.map_data.add(map);

        }
        // Closed after the loop, when every row has already been copied into MapData objects.
        db.close();

        if (mapAdapter != null) {
            mListView.setAdapter(mapAdapter);
        } else {

            noblock.setText("There are no tags added in Favourite List.");
        }
    }

    /**
     * Decodes Base64 text into a Bitmap. Bad Base64 or null input throws inside the try and yields
     * null, and bytes that decode but are not an image also give null from BitmapFactory.
     */
    public Bitmap StringToBitMap(String encodedString) {
        Bitmap bitmap = null;
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);

        } catch (Exception e) {
            e.getMessage();
        }

        return bitmap;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
