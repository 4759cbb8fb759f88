/*
 * Keeps saved places in one SQLite table, "map", with an autoincrement id and ten text columns,
 * coordinates included. Entries are written with Add_MapData and read back in three ways: one row
 * by id, all rows whose tag type equals AppHelper.map_tag, or every row. Update_MapData reads its
 * target id from the shared AppHelper.insert_id rather than from the entry it is given. Both list
 * readers clear and refill the same map_data_list field and return that field itself, so a list
 * from an earlier call changes on the next one.
 */
package melretix.route.globle.addressfinder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "mapmanager";

    // Map table name
    private static final String TABLE_MAP = "map";

    // Map table column names
    private static final String KEY_ID = "id";
    private static final String KEY_TAG_TYPE = "tag_type";
    private static final String KEY_TAG_NAME = "tag_name";
    private static final String KEY_PHOTO = "photo";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_CITY = "city";
    private static final String KEY_STATE = "state";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_NOTE = "note";
    private static final String KEY_LAT = "latitude";
    private static final String KEY_LONG = "longitude";

    /**
     * Shared buffer for Get_MapDatas and Get_MapData_search, so callers get this one instance
     * back, not a fresh copy.
     */
    private final ArrayList<MapData> map_data_list = new ArrayList<MapData>();

    public DatabaseHandler(Context context) {
        // The table is created on first open. Raising DATABASE_VERSION makes onUpgrade drop and
        // recreate the table, which erases every saved entry.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
   @Override
   public void onCreate(SQLiteDatabase db) {
        // Column order here is the order that SELECT * returns, and the readers below fetch values
        // by index 0 to 10 in that order. Inserting or moving a column shifts every index.
        String CREATE_MAP_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_MAP + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                                                      + KEY_TAG_TYPE + " TEXT," + KEY_TAG_NAME + " TEXT," + KEY_PHOTO + " TEXT,"
                                                      + KEY_ADDRESS + " TEXT," + KEY_CITY + " TEXT," + KEY_STATE + " TEXT," +
                                                      KEY_COUNTRY + " TEXT," + KEY_NOTE + " TEXT," + KEY_LAT + " TEXT," + KEY_LONG + " TEXT" + ");";
        // IF NOT EXISTS lets onUpgrade call this again after its DROP without error.
        db.execSQL(CREATE_MAP_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MAP);
        // Create tables again
        onCreate(db);
    }

    // Adding a new map entry
    public void Add_MapData(MapData map) {
        // Only the ten data columns are set. The id is assigned by AUTOINCREMENT, so any id held
        // in the MapData is not used.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TAG_TYPE, map.getTag_type());
        values.put(KEY_TAG_NAME, map.getTag_name());
        values.put(KEY_PHOTO, map.getPhoto());
        values.put(KEY_ADDRESS, map.getAddress());
        values.put(KEY_CITY, map.getCity());
        values.put(KEY_STATE, map.getState());
        values.put(KEY_COUNTRY, map.getCountry());
        values.put(KEY_NOTE, map.getNote());
        values.put(KEY_LAT, map.getLatittude());
        values.put(KEY_LONG, map.getLongitude());
        // Inserting Row
        db.insert(TABLE_MAP, null, values);
        db.close(); // Closing database connection
    }


    // Getting a single map entry
    MapData Get_MapData(MapData entry) {
        SQLiteDatabase db = this.getReadableDatabase();

        // The lookup key is taken from entry.getUser_id(), and the selection arg is bound through
        // "?" rather than pasted into the SQL.
        Cursor cursor = db.query(TABLE_MAP, new String[]{KEY_ID,
                        KEY_TAG_TYPE, KEY_TAG_NAME, KEY_PHOTO, KEY_ADDRESS, KEY_CITY,
                        KEY_STATE, KEY_COUNTRY, KEY_NOTE, KEY_LAT, KEY_LONG}, KEY_ID + "=?",
                new String[]{String.valueOf(entry.getUser_id())}, null, null, null, null);
        // If no row matches, the cursor and database are closed and null is returned.
        if (!cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return null;
        }

        // Indices follow the projection order above. Index 0 is the id, read as text and parsed
        // back to int.
        MapData map = new MapData(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getString(4), cursor.getString(5), cursor.getString(6),
                cursor.getString(7), cursor.getString(8), cursor.getString(9),
                cursor.getString(10));
        cursor.close();
        db.close();
        return map;
    }

    // Getting all map entries with the tag type in AppHelper.map_tag
    public ArrayList<MapData> Get_MapDatas() {
        try {
            // Cleared first so rows from an earlier call are not kept in the returned list.
            map_data_list.clear();
            SQLiteDatabase db = this.getWritableDatabase();
            String selectQuery = "SELECT * FROM " + TABLE_MAP + " WHERE tag_type = ?";
            // If AppHelper.map_tag is null, binding the "?" arg throws. The catch below logs it
            // and the cleared, empty list is returned.
            Cursor cursor = db.rawQuery(selectQuery, new String[] {AppHelper.map_tag});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                // Each row becomes a new MapData filled through setters, in the same column order
                // as the CREATE statement.
                do {
                    MapData map = new MapData();
                    map.setUser_id(Integer.parseInt(cursor.getString(0)));
                    map.setTag_type(cursor.getString(1));
                    map.setTag_name(cursor.getString(2));
                    map.setPhoto(cursor.getString(3));
                    map.setAddress(cursor.getString(4));
                    map.setCity(cursor.getString(5));
                    map.setState(cursor.getString(6));
                    map.setCountry(cursor.getString(7));
                    map.setNote(cursor.getString(8));
                    map.setLatittude(cursor.getString(9));
                    map.setLongitude(cursor.getString(10));
                    // Adding entry to list
                    map_data_list.add(map);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();

        } catch (Exception e) {
            // Any failure while reading is only logged. The list still returns whatever rows were
            // added before the exception.
            Log.e("all_mapdata", "" + e);
        }
        return map_data_list;
    }

    // Getting all map entries
    public ArrayList<MapData> Get_MapData_search() {
        try {
            map_data_list.clear();
            SQLiteDatabase db = this.getWritableDatabase();
            String selectQuery = "SELECT  * FROM " + TABLE_MAP;
            // No WHERE clause, so rows of every tag type come back, unlike Get_MapDatas.
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    MapData map = new MapData();
                    map.setUser_id(Integer.parseInt(cursor.getString(0)));
                    map.setTag_type(cursor.getString(1));
                    map.setTag_name(cursor.getString(2));
                    map.setPhoto(cursor.getString(3));
                    map.setAddress(cursor.getString(4));
                    map.setCity(cursor.getString(5));
                    map.setState(cursor.getString(6));
                    map.setCountry(cursor.getString(7));
                    map.setNote(cursor.getString(8));
                    map.setLatittude(cursor.getString(9));
                    map.setLongitude(cursor.getString(10));
                    // Adding entry to list
                    map_data_list.add(map);
                } while (cursor.moveToNext());
            }
            cursor.close();

            db.close();
        } catch (Exception e) {
            Log.e("all_mapdata", "" + e);
        }
        // Returns the same field that Get_MapDatas fills, so the two results overwrite each other.
        return map_data_list;
    }


    // Updates the row whose id is AppHelper.insert_id
    public int Update_MapData(MapData map) {
        // All ten data columns are overwritten with the values in map, including null ones.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TAG_TYPE, map.getTag_type());
        values.put(KEY_TAG_NAME, map.getTag_name());
        values.put(KEY_PHOTO, map.getPhoto());
        values.put(KEY_ADDRESS, map.getAddress());
        values.put(KEY_CITY, map.getCity());
        values.put(KEY_STATE, map.getState());
        values.put(KEY_COUNTRY, map.getCountry());
        values.put(KEY_NOTE, map.getNote());
        values.put(KEY_LAT, map.getLatittude());
        values.put(KEY_LONG, map.getLongitude());
        // updating row
        return db.update(TABLE_MAP, values, KEY_ID + " = ?", new String[]
                {String.valueOf(AppHelper.insert_id)});
    }

    // Deleting a single map entry
    public void Delete_MapData(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // An id with no row simply deletes nothing, with no error.
        db.delete(TABLE_MAP, KEY_ID + " = ?",
                new String[]{String.valueOf(id)});
        db.close();
    }

    // Getting the number of map entries
    public int Get_Total_MapDatas() {
        int count_row = 0;
        String countQuery = "SELECT  * FROM " + TABLE_MAP;
        SQLiteDatabase db = this.getReadableDatabase();
        // The count is taken from the cursor's row count over a full SELECT, so an empty table
        // gives 0.
        Cursor cursor = db.rawQuery(countQuery, null);
        count_row = cursor.getCount();
        cursor.close();

        return count_row;
    }

}
