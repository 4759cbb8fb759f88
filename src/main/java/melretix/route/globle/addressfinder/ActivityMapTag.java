/*
 * Lists stored places under a category title taken from AppHelper.map_tag. onCreate, and again
 * onResume, reads every row from DatabaseHandler.Get_MapDatas, copies each into a new MapData in
 * this activity's own map_data list, and attaches a MapBaseAdapter over that list. The list is
 * shown only when map_tag equals one of six category names; when no row is read, a text view says
 * the category is empty. On first start both onCreate and onResume run, so the rows are read
 * twice. Clearing map_data at the start of each load keeps them from doubling.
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
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ActivityMapTag extends AppCompatActivity {
    /**
     * Instance list that backs the adapter; each load clears it and refills it in place.
     */
    ArrayList<MapData> map_data = new ArrayList<MapData>();
    private ListView mListView;
    MapBaseAdapter mapAdapter;
    DatabaseHandler db;
    FavDataHandler dbHandler;
    private TextView noblock;
    private int user_id;
    private String tag_name, tag_type, photo, address, city, state, country, note, latitude, longitude;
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

        setContentView(R.layout.activity_tag_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // map_tag is also the key for the category check below, so the title and whether the list
        // is shown follow the same value.
        toolbar.setTitle(AppHelper.map_tag);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mListView = (ListView) findViewById(R.id.listView);
        noblock = (TextView) findViewById(R.id.noblock);

            map_data.clear();
            // Empties the static list shared through AppHelper. This activity reads its rows into
            // a local list instead, so this method does not refill the shared one.
            AppHelper.mapdata_array_from_db.clear();
            db = new DatabaseHandler(this);
            dbHandler = new FavDataHandler(this);
            ArrayList<MapData> mapdata_array_from_db = db.Get_MapDatas();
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

                // The adapter is built before each add and is given map_data itself, the list that
                // receives the rows, so mapAdapter is non-null exactly when at least one row was
                // read. With two rows, two adapters are made and the second is kept, over a list
                // holding both rows once the loop ends.
                mapAdapter = new MapBaseAdapter(ActivityMapTag.this, map_data);
                map_data.add(map);

            }
            // Rows are already copied, so the handler is closed before the view is updated.
            db.close();
            // A null adapter means the query returned no rows.
            if (mapAdapter == null) {
                noblock.setText("There are no tags added in this category.");

            } else {
                // All six branches attach the same adapter, so map_tag only decides whether the
                // list appears, not which rows it holds. A tag outside the six, such as Work,
                // leaves the list without an adapter and the empty text unset.
                if (AppHelper.map_tag.equals("Business")) {
                    mListView.setAdapter(mapAdapter);

                } else if (AppHelper.map_tag.equals("Friends")) {
                    mListView.setAdapter(mapAdapter);

                } else if (AppHelper.map_tag.equals("Family")) {
                    mListView.setAdapter(mapAdapter);

                } else if (AppHelper.map_tag.equals("Hospital")) {
                    mListView.setAdapter(mapAdapter);

                } else if (AppHelper.map_tag.equals("Leisure")) {
                    mListView.setAdapter(mapAdapter);

                } else if (AppHelper.map_tag.equals("Other")) {
                    mListView.setAdapter(mapAdapter);

                }
            }

    }

    @Override
    protected void onResume() {
        super.onResume();

        map_data.clear();
        // Reset before reloading, so a load that returns no rows leaves mapAdapter null and shows
        // the empty message instead of keeping the adapter from the earlier load.
        mapAdapter = null;
        // New handlers are opened on every resume; db is closed once the rows are read.
        db = new DatabaseHandler(this);
        dbHandler = new FavDataHandler(this);
        ArrayList<MapData> mapdata_array_from_db = db.Get_MapDatas();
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

            // The same reference rule as in onCreate applies. mapAdapter is set again only when
            // this load returns a row.
            mapAdapter = new MapBaseAdapter(ActivityMapTag.this, map_data);
            map_data.add(map);

        }
        db.close();

        // Same outcome rules as in onCreate: null shows the message, and only the six known tags
        // attach the adapter.
        if (mapAdapter == null) {
            noblock.setText("There are no tags added in this category.");

        } else {
            if (AppHelper.map_tag.equals("Business")) {
                mListView.setAdapter(mapAdapter);

            } else if (AppHelper.map_tag.equals("Friends")) {
                mListView.setAdapter(mapAdapter);

            } else if (AppHelper.map_tag.equals("Family")) {
                mListView.setAdapter(mapAdapter);

            } else if (AppHelper.map_tag.equals("Hospital")) {
                mListView.setAdapter(mapAdapter);

            } else if (AppHelper.map_tag.equals("Leisure")) {
                mListView.setAdapter(mapAdapter);

            } else if (AppHelper.map_tag.equals("Other")) {
                mListView.setAdapter(mapAdapter);

            }
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow finishes this activity directly rather than going through
            // onBackPressed.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Decodes Base64 text into a Bitmap, returning null when decoding throws or the bytes are not
     * an image.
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
}
