/*
 * Exercises the two table handlers directly on the application context. In the map table, listing
 * and updating follow AppHelper's statics: Get_MapDatas lists the type named in map_tag, and
 * Update_MapData writes the row whose id is insert_id. The favourites table is keyed by the
 * entry's user_id, so adding the same entry twice leaves one row.
 */
package melretix.route.globle.addressfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void mapTableAddsListsByTypeUpdatesTheInsertIdRowAndDeletes() {
        DatabaseHandler db = new DatabaseHandler(context);
        db.Add_MapData(Screens.tag("Business", "Office", "12 Ring Road", "Surat", "Gujarat", "desk"));
        db.Add_MapData(Screens.tag("Family", "Home", "5 Lake View", "Kochi", "Kerala", "family"));
        assertEquals(2, db.Get_Total_MapDatas());

        AppHelper.map_tag = "Family";
        ArrayList<MapData> family = db.Get_MapDatas();
        assertEquals(1, family.size());
        MapData home = family.get(0);
        assertEquals("Home", home.getTag_name());
        assertEquals("Kerala", home.getState());
        assertEquals("Home", db.Get_MapData(home).getTag_name());
        assertEquals("72.5", home.getLongitude());
        AppHelper.map_tag = "Hospital";
        // A type with no rows gives an empty list, while the search listing ignores the type and
        // still returns both entries.
        assertEquals(0, db.Get_MapDatas().size());
        assertEquals(2, db.Get_MapData_search().size());

        AppHelper.insert_id = home.getUser_id();
        // Update returns the number of rows it changed: 1 for Home's id, and 0 below for id 99,
        // which no row has.
        assertEquals(1, db.Update_MapData(Screens.tag("Leisure", "Lake", "5 Lake View", "Kochi", "Kerala", "boat")));
        AppHelper.map_tag = "Leisure";
        assertEquals("Lake", db.Get_MapDatas().get(0).getTag_name());
        AppHelper.insert_id = 99;
        assertEquals(0, db.Update_MapData(Screens.tag("Other", "None", "", "", "", "")));

        // Deleting an id that has no row changes nothing and throws nothing.
        db.Delete_MapData(99);
        assertEquals(2, db.Get_Total_MapDatas());
        db.Delete_MapData(home.getUser_id());
        assertEquals(1, db.Get_Total_MapDatas());
        // Get_MapData looks the entry up from a MapData and returns null once its row is gone.
        assertNull(db.Get_MapData(home));
        assertEquals("Office", db.Get_MapData_search().get(0).getTag_name());
    }

    @Test
    public void favouritesKeepTheEntryIdOnceAndUpdateAndDeleteByIt() {
        FavDataHandler fav = new FavDataHandler(context);
        MapData office = Screens.tag("Business", "Office", "12 Ring Road", "Surat", "Gujarat", "desk");
        office.setUser_id(7);
        fav.Add_MapData(office);
        fav.Add_MapData(office);
        assertEquals(1, fav.Get_Total_MapDatas());
        assertEquals("Office", fav.Get_MapData(7).getTag_name());
        assertEquals("Gujarat", fav.Get_MapDatas().get(0).getState());

        AppHelper.insert_id = 7;
        // The favourites update also reads insert_id, here 7, and changes the row kept under that
        // entry id.
        assertEquals(1, fav.Update_MapData(Screens.tag("Business", "Office", "14 Ring Road", "Surat", "Gujarat", "desk")));
        assertEquals("14 Ring Road", fav.Get_MapData(7).getAddress());

        fav.Delete_MapData(7);
        assertEquals(0, fav.Get_Total_MapDatas());
        assertNull(fav.Get_MapData(7));
        assertEquals(0, fav.Get_MapDatas().size());
    }
}
