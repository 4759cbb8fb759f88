/*
 * Stores favourite MapData records in the SQLite table fav, inside the database favmanager,
 * through SQLiteOpenHelper. The record's user id is stored as the integer primary key fav_id, and
 * every other field, including latitude and longitude, is stored as TEXT. Readers rebuild MapData
 * from cursor columns by index, so the column order in onCreate must match the order of the
 * getters and setters used there.
 */
package melretix.route.globle.addressfinder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class FavDataHandler extends SQLiteOpenHelper {

    //DATABASE VERSION.
    private static final int DATABASE_VERSION = 1;
    //DATABASE NAME.
    private static final String DATABASE_NAME = "favmanager";

    //TABLE NAME.
    private static final String TABLE_FAV = "fav";

    //COLUMN NAMES FOR TABLE FAV.
    private static final String KEY_ID = "fav_id";
    private static final String KEY_TAG_TYPE = "fav_tag_type";
    private static final String KEY_TAG_NAME = "fav_tag_name";
    private static final String KEY_PHOTO = "fav_photo";
    private static final String KEY_ADDRESS = "fav_address";
    private static final String KEY_CITY = "fav_city";
    private static final String KEY_STATE = "fav_state";
    private static final String KEY_COUNTRY = "fav_country";
    private static final String KEY_NOTE = "fav_note";
    private static final String KEY_LAT = "latitude";
    private static final String KEY_LONG = "longitude";

    //MAP LIST.
    private final ArrayList<MapData> map_data_list = new ArrayList<>();

    //CONSTRUCTOR.
    public FavDataHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    //CALLED WHEN TABLES ARE CREATED FOR THE VERY FIRST TIME.
    @Override
    public void onCreate(SQLiteDatabase db) {

        // INTEGER PRIMARY KEY makes fav_id the table's rowid, so two favourites cannot share an
        // id.
        String CREATE_TAB = "CREATE TABLE IF NOT EXISTS " + TABLE_FAV + "(" + KEY_ID + " INTEGER PRIMARY KEY UNIQUE " + "," + KEY_TAG_TYPE + " TEXT," + KEY_TAG_NAME +
                " TEXT," + KEY_PHOTO + " TEXT," + KEY_ADDRESS + " TEXT," + KEY_CITY + " TEXT," + KEY_STATE + " TEXT," + KEY_COUNTRY + " TEXT," + KEY_NOTE + " TEXT," + KEY_LAT + " TEXT," + KEY_LONG + " TEXT" + ");";
        db.execSQL(CREATE_TAB);
    }

    //CALLED WHEN THE DATABASE VERSION IS UPGRADED.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // An upgrade drops every stored favourite and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAV);
        onCreate(db);
    }

    //ADD MAP DATA.
    public void Add_MapData(MapData md){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The id is written explicitly so the favourite keeps the source record's id;
        // Delete_MapData later removes it by that same id.
        values.put(KEY_ID, md.getUser_id());
        values.put(KEY_TAG_TYPE, md.getTag_type());
        values.put(KEY_TAG_NAME, md.getTag_name());
        values.put(KEY_PHOTO, md.getPhoto());
        values.put(KEY_ADDRESS, md.getAddress());
        values.put(KEY_CITY, md.getCity());
        values.put(KEY_STATE, md.getState());
        values.put(KEY_COUNTRY, md.getCountry());
        values.put(KEY_NOTE, md.getNote());
        values.put(KEY_LAT, md.getLatittude());
        values.put(KEY_LONG, md.getLongitude());

        // On a duplicate id, insert returns -1 instead of throwing, and that result is not
        // checked.
        db.insert(TABLE_FAV, null, values);
        db.close();
    }

    MapData Get_MapData(int id){

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(
                TABLE_FAV,
                new String[]{KEY_ID,KEY_TAG_TYPE,KEY_TAG_NAME,KEY_PHOTO,KEY_ADDRESS,KEY_CITY,KEY_STATE,KEY_COUNTRY,KEY_NOTE,KEY_LAT,KEY_LONG},
                KEY_ID + "=?",
                new String[]{String.valueOf(id)},
                null,
                null,
                null,
                null);
        // If no row matches, the cursor and database are closed and null is returned.
        // Indexes 0 to 10 follow the projection order above.
        if(!cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return null;
        }
        // Column 0 comes back as a string and is parsed back into the integer id.
        MapData mapData = new MapData(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1),cursor.getString(2),
                cursor.getString(3),cursor.getString(4),
                cursor.getString(5),cursor.getString(6),
                cursor.getString(7),cursor.getString(8),
                cursor.getString(9),cursor.getString(10));

        cursor.close();
        db.close();
        return mapData;
    }

    //GET THE MAP DATA LIST
    public ArrayList<MapData> Get_MapDatas(){
        // Any exception while reading is logged under the tag all_mapdata, and the rows collected
        // so far are returned.
        try{
            map_data_list.clear();
            SQLiteDatabase db = this.getWritableDatabase();

            String select_query = "SELECT  * FROM " + TABLE_FAV;

            Cursor cursor = db.rawQuery(select_query, null);

            // looping through all rows and adding to list.
            if (cursor.moveToFirst()) {
                do {
                    MapData md = new MapData();
                    // SELECT * returns columns in creation order, so indexes 0 to 10 match the
                    // order in onCreate.
                    md.setUser_id(Integer.parseInt(cursor.getString(0)));
                    md.setTag_type(cursor.getString(1));
                    md.setTag_name(cursor.getString(2));
                    md.setPhoto(cursor.getString(3));
                    md.setAddress(cursor.getString(4));
                    md.setCity(cursor.getString(5));
                    md.setState(cursor.getString(6));
                    md.setCountry(cursor.getString(7));
                    md.setNote(cursor.getString(8));
                    md.setLatittude(cursor.getString(9));
                    md.setLongitude(cursor.getString(10));
                    map_data_list.add(md);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }catch (Exception e){Log.e("all_mapdata",""+e);}
        return map_data_list;
    }

    //EDIT MAP DATA
    public int Update_MapData(MapData mapdata) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TAG_TYPE, mapdata.getTag_type());
        values.put(KEY_TAG_NAME, mapdata.getTag_name());
        values.put(KEY_PHOTO, mapdata.getPhoto());
        values.put(KEY_ADDRESS, mapdata.getAddress());
        values.put(KEY_CITY, mapdata.getCity());
        values.put(KEY_STATE, mapdata.getState());
        values.put(KEY_COUNTRY, mapdata.getCountry());
        values.put(KEY_NOTE, mapdata.getNote());
        values.put(KEY_LAT, mapdata.getLatittude());
        values.put(KEY_LONG, mapdata.getLongitude());

        // Updating row
        return db.update(TABLE_FAV, values, KEY_ID + " = ?",
                new String[]{String.valueOf(AppHelper.insert_id)});
    }

    //DELETE THE MAP DATA.
    public void Delete_MapData(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting an id that is not in the table changes nothing and does not throw.
        db.delete(TABLE_FAV, KEY_ID + " = ?",
                new String[] { String.valueOf(id) });
        db.close();
    }

    //GET TOTAL DATA.
    public int Get_Total_MapDatas(){
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_FAV;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // return count
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
