/*
 * Lets the user search stored places by typing into a text field. onCreate reads every row from
 * DatabaseHandler.Get_MapData_search into the static map_data list, sorts it by user id with the
 * newest first, and shows it through an ExtraBaseAdapter. Each text change runs that adapter's
 * filter. Once the filter finishes, the list switches to a new adapter over the static search_data
 * list if that list holds any rows. The static fields keep both lists, the last filter outcome and
 * the running instance reachable from other classes.
 */
package melretix.route.globle.addressfinder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ActivitySearch extends AppCompatActivity {

    ExtraBaseAdapter extraAdapter;
    private EditText input_place_name;
    private ListView mListView;
    private int user_id;
    private String tag_name, tag_type, photo, address, city, state, country, note, latitude, longitude;
    /**
     * True when the last completed filter left search_data empty, and false when it had results.
     */
    static boolean is_all_map_list = true;
    /**
     * This class only clears and reads search_data; it never adds rows itself.
     */
    public static ArrayList<MapData> search_data = new ArrayList<MapData>();
    public static ArrayList<MapData> map_data = new ArrayList<MapData>();
    MapData map;

    DatabaseHandler db;

    /**
     * Points to the latest instance created; it is set in onCreate.
     */
    public static ActivitySearch activity;
    InterstitialAd admob_interstitial;
    AdView admob_banner_view;
    AdRequest banner_adRequest;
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

        setContentView(R.layout.activity_search);

        activity = ActivitySearch.this;

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Search Location");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        input_place_name = (EditText) findViewById(R.id.input_place_name);
        mListView = (ListView) findViewById(R.id.lv_place_list);
        // map_data is static and survives the activity, so it is emptied before the rows are read
        // again.
        map_data.clear();

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // A tap on a row only hides the soft keyboard.
                    ActivitySearch.hideKeyboardFrom(ActivitySearch.this, mListView);

                }
            });

            db = new DatabaseHandler(ActivitySearch.this);
            ArrayList<MapData> mapdata_array_from_db = db.Get_MapData_search();
            for (int i = 0; i < mapdata_array_from_db.size(); i++) {
                user_id = mapdata_array_from_db.get(i).getUser_id();
                tag_type = mapdata_array_from_db.get(i).getTag_type();

                tag_name = mapdata_array_from_db.get(i).getTag_name();
                photo = mapdata_array_from_db.get(i).getPhoto();
                address = mapdata_array_from_db.get(i).getAddress();
                city = mapdata_array_from_db.get(i).getCity();
                state = mapdata_array_from_db.get(i).getState();
                country = mapdata_array_from_db.get(i).getCountry();
                note = mapdata_array_from_db.get(i).getNote();
                latitude = mapdata_array_from_db.get(i).getLatittude();
                longitude = mapdata_array_from_db.get(i).getLongitude();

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

                map_data.add(map);
            }
            db.close();
            // The adapter is made before the sort below, which reorders map_data in place rather
            // than building a new list.
            extraAdapter = new ExtraBaseAdapter(this, map_data);

            // Newest entries (highest user id) first
            Collections.sort(map_data, new Comparator<MapData>() {
                // Sorts by user id, highest first. For ids 3 and 7, compare(3, 7) returns 1, so 7
                // sorts ahead of 3. Equal ids return 0, and Collections.sort keeps their existing
                // order.
                public int compare(MapData o1, MapData o2) {
                    return o1.getUser_id() > o2.getUser_id() ? -1 : o1.getUser_id() < o2.getUser_id() ? 1 : 0;
                }
            });
            if (extraAdapter != null) {
                mListView.setAdapter(extraAdapter);
            }

            input_place_name.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Clearing the field drops the old results and goes back to a fresh adapter
                    // over the full map_data; non-empty text keeps the current adapter.
                    if (s.length() > 0) {
                    } else {
                        search_data.clear();
                        extraAdapter = new ExtraBaseAdapter(ActivitySearch.this, map_data);
                        mListView.setAdapter(extraAdapter);
                    }
                    // Android's Filter does its work on a worker thread and publishes the result
                    // later, so search_data is checked once the filter has completed.
                    extraAdapter.getFilter().filter(s, new Filter.FilterListener() {
                        public void onFilterComplete(int count) {
                            // Once a search has results, extraAdapter is over search_data, so the
                            // next keystroke filters that adapter rather than the full list. With
                            // no results the adapter stays as it was and only the flag changes.
                            if (search_data.size() > 0) {
                                is_all_map_list = false;

                                extraAdapter = new ExtraBaseAdapter(ActivitySearch.this, search_data);
                                mListView.setAdapter(extraAdapter);
                            } else {
                                is_all_map_list = true;
                            }
                        }
                    });
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                }
            });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // extraAdapter is set in onCreate, which runs before any onResume, so the notify call
        // always has an adapter to refresh.
        mListView.requestLayout();
        extraAdapter.notifyDataSetChanged();
    }

    /**
     * Static, so it needs only a context and a view in the window whose keyboard should close.
     */
    @SuppressLint("WrongConstant")
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves like the back button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Ad listener whose only action is to finish this activity when an ad is closed; the load and
     * failure callbacks do nothing.
     */
    class AdCloseListener extends AdListener {
        AdCloseListener() {
        }

        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdClosed() {
            ActivitySearch.this.finish();
        }
    }
}
