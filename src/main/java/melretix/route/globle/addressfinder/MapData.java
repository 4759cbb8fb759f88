/*
 * A plain record of one saved place: its type, name, photo, address parts, note and coordinates,
 * the coordinates kept as strings. The constructors chain: the full one sets the row id on top of
 * the ten-field one, and the ten-field one fills the five list-row fields through the shortest
 * constructor and then sets the rest. Fields a constructor does not take stay null, and user_id
 * stays 0.
 */
package melretix.route.globle.addressfinder;

/**
 * One saved entry of the map and fav tables. user_id is the row id.
 */
public class MapData {

    private int user_id;
    /**
     * Coordinates are held as text, so whatever string is stored comes back unchanged; StorageTest
     * reads "72.5" back exactly as it was written.
     */
    private String tag_type, tag_name, photo, address, city, state, country, note, latittude, longitude;

    public MapData() {
    }

    public MapData(int user_id, String tag_type, String tag_name, String photo, String address, String city,
                   String state, String country, String note, String latittude, String longitude) {
        // A call to this(...) must come first in a Java constructor, so the id is set only after
        // the other fields are filled.
        this(tag_type, tag_name, photo, address, city, state, country, note, latittude, longitude);
        this.user_id = user_id;
    }

    public MapData(String tag_type, String tag_name, String photo, String address, String city,
                   String state, String country, String note, String latittude, String longitude) {
        // Reuses the five-field constructor for name, photo, address, city and note, then fills
        // the five fields it leaves null.
        this(tag_name, photo, address, city, note);
        this.tag_type = tag_type;
        this.state = state;
        this.country = country;
        this.latittude = latittude;
        this.longitude = longitude;
    }

    // The row shown by the search filters: only what a list row displays.
    public MapData(String tag_name, String photo, String address, String city, String note) {
        this.tag_name = tag_name;
        this.photo = photo;
        this.address = address;
        this.city = city;
        this.note = note;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getTag_type() {
        return tag_type;
    }

    public void setTag_type(String tag_type) {
        this.tag_type = tag_type;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLatittude() {
        return latittude;
    }

    public void setLatittude(String latittude) {
        this.latittude = latittude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
