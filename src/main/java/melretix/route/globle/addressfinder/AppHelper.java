/*
 * Holds static fields that the activities read and write directly instead of passing values to
 * each other, such as the lists behind the favourite screen, the selected category, and the font
 * and share settings.
 */
package melretix.route.globle.addressfinder;

import android.app.Application;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class AppHelper extends Application {

    public static String full_location;
    public static String address;
    public static String ci_img;
    public static String city;
    public static String country;
    public static double latitude;
    public static String state;
    public static double longitude;
    protected static String insert_address;
    protected static String insert_city;
    protected static String insert_country;
    public static String insert_latitude;
    public static String insert_longitude;
    public static String search_type;
    public static Bitmap click_bmp;
    public static Bitmap bmp;
    public static String tag_str;
    protected static String t_name;
    /**
     * Unlike the two Roboto paths, this one includes a fonts/ folder prefix.
     */
    public static String map_text_font = "fonts/Anita semi square.ttf";
    public static String roboto_font_path = "Roboto-Regular.ttf";
    public static String font_path = "Roboto-Regular.ttf";
    /**
     * Backs the favourite screen's adapter; ActivityFavourite clears and refills it each time it
     * is created.
     */
    static ArrayList<MapData> map_data = new ArrayList();
    /**
     * ActivityFavourite replaces this object with the list its database returns, and
     * ActivityMapTag clears whichever list is held at that time.
     */
    static ArrayList<MapData> mapdata_array_from_db = new ArrayList();

    public static int user_id;
    protected static int update_check = 0;
    protected static int insert_id;
    protected static String note;
    protected static int Childpos;
    protected static int ParentPos;
    protected static String tag_name;
    protected static String tag_type;
    protected static String tag_photo;
    protected static int fav_id;
    protected static String search_tag_name;
    protected static String search_tag_type;
    protected static String search_place_name;
    /**
     * Category name that ActivityMapTag uses as its title and checks against six fixed names.
     */
    protected static String map_tag;
    protected static String insert_photo;
    protected static String insert_tag_type;
    protected static String insert_tag_name;
    protected static String insert_note;
    protected static String insert_state;
    /**
     * ActivityFavourite sets this to 1 when it loads.
     */
    public static int fav_data_checker = 0;

    //Social share
    public static String rate_url = "https://play.google.com/store/apps/details?id=";
    public static String more_url = "https://play.google.com/store/apps/developer?id=Sample+Studio";
}
