/*
 * Robolectric tests for the tag lists. Rows written straight through DatabaseHandler with
 * Screens.tag(type, name, address, city, state, note) are shown per category in ActivityMapTag,
 * and each row's menu (Add to Favourite, Open/Edit, Delete) acts on the main table and on the
 * favourites table read by FavDataHandler. The tests check which table each action touches. An
 * edit or a delete started from a category reaches both tables, while a delete started from the
 * Favourite list removes only the favourite copy.
 */
package melretix.route.globle.addressfinder;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TagListTest {

    @Test
    public void categoryShowsTheRowsOfItsTypeOnly() {
        HTapToStartActivity start = Screens.start();
        DatabaseHandler db = new DatabaseHandler(start);
        db.Add_MapData(Screens.tag("Business", "Office", "12 Ring Road", "Surat", "Gujarat", "desk"));
        db.Add_MapData(Screens.tag("Family", "Home", "5 Lake View", "Kochi", "Kerala", "family"));
        db.Add_MapData(Screens.tag("Business", "Bank", "1 Main Street", "Pune", "Maharashtra", "loan"));

        // Business gets two of the three rows and Family gets one, so each list must filter on the
        // tag type, the first argument of Screens.tag.
        ListView business = (ListView) Screens.open(start, "Business", ActivityMapTag.class).findViewById(R.id.listView);
        Screens.assertRows(business, "Office", "Bank");
        ListView family = (ListView) Screens.open(start, "Family", ActivityMapTag.class).findViewById(R.id.listView);
        Screens.assertRows(family, "Home");
    }

    @Test
    public void openEditFillsTheFormAndSaveUpdatesBothTables() {
        HTapToStartActivity start = Screens.start();
        new DatabaseHandler(start).Add_MapData(Screens.tag("Business", "Office", "12 Ring Road", "Surat", "Gujarat", "desk"));
        ActivityMapTag category = Screens.open(start, "Business", ActivityMapTag.class);
        ListView list = (ListView) category.findViewById(R.id.listView);
        // The row is put in the favourites first, so the edit below can be checked against both
        // tables.
        Screens.rowMenu(list, 0, "Add to Favourite");
        assertEquals("Added to Favourite", ShadowToast.getTextOfLatestToast());

        Screens.rowMenu(list, 0, "Open/Edit");
        // Screens.follow picks up the form that the category screen started from the menu.
        ActivityNewTag form = Screens.follow(category, ActivityNewTag.class);
        assertEquals("Office", DetailsFragment.et_tag_name.getText().toString());
        assertEquals("12 Ring Road", DetailsFragment.et_address.getText().toString());
        assertEquals("Gujarat", DetailsFragment.et_state.getText().toString());
        assertEquals("desk", DetailsFragment.et_note.getText().toString());
        DetailsFragment.et_note.setText("second floor");
        form.findViewById(R.id.btn_save).performClick();
        Screens.answer(true);

        MapData row = new DatabaseHandler(start).Get_MapData_search().get(0);
        assertEquals("Business", row.getTag_type());
        assertEquals("Office", row.getTag_name());
        assertEquals("second floor", row.getNote());
        // The favourite copy is looked up by the main row's user_id, so both tables share that id
        // and both now carry the new note.
        assertEquals("second floor", new FavDataHandler(start).Get_MapData(row.getUser_id()).getNote());
        // Still one row, so the save replaced the row instead of adding a second one.
        assertEquals(1, new DatabaseHandler(start).Get_Total_MapDatas());
    }

    @Test
    public void deleteInACategoryAfterTheFavouritesRemovesTheEntryFromBothTables() {
        HTapToStartActivity start = Screens.start();
        new DatabaseHandler(start).Add_MapData(Screens.tag("Leisure", "Park", "3 Green Lane", "Surat", "Gujarat", "walk"));
        ActivityMapTag category = Screens.open(start, "Leisure", ActivityMapTag.class);
        ListView list = (ListView) category.findViewById(R.id.listView);
        Screens.rowMenu(list, 0, "Add to Favourite");
        Screens.open(start, "Favourite", ActivityFavourite.class);
        Screens.backToStart();

        // The category list is opened again, so the delete acts on a list that is built afresh.
        list = (ListView) Screens.open(start, "Leisure", ActivityMapTag.class).findViewById(R.id.listView);
        Screens.rowMenu(list, 0, "Delete");
        // Declining keeps the row in the adapter; the same menu entry is then chosen again and
        // confirmed.
        Screens.answer(false);
        assertEquals(1, list.getAdapter().getCount());
        Screens.rowMenu(list, 0, "Delete");
        Screens.answer(true);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, new DatabaseHandler(start).Get_Total_MapDatas());
        assertEquals(0, new FavDataHandler(start).Get_Total_MapDatas());
    }

    @Test
    public void favouritesListEditsAndDeletesFromTheFavouritesOnly() {
        HTapToStartActivity start = Screens.start();
        MapData park = Screens.tag("Leisure", "Park", "3 Green Lane", "Surat", "Gujarat", "walk");
        new DatabaseHandler(start).Add_MapData(park);
        // The favourite copy is given user_id 1 before it is added; the main table's copy was
        // added before that id was set.
        park.setUser_id(1);
        new FavDataHandler(start).Add_MapData(park);

        ActivityFavourite favourites = Screens.open(start, "Favourite", ActivityFavourite.class);
        ListView list = (ListView) favourites.findViewById(R.id.listView);
        Screens.assertRows(list, "Park");
        Screens.rowMenu(list, 0, "Open/Edit");
        Screens.follow(favourites, ActivityNewTag.class);
        assertEquals("Park", DetailsFragment.et_tag_name.getText().toString());

        Screens.rowMenu(list, 0, "Delete");
        Screens.answer(true);
        assertEquals("Deleted from favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, new FavDataHandler(start).Get_Total_MapDatas());
        // The delete from the Favourite list leaves the main table's row in place.
        assertEquals(1, new DatabaseHandler(start).Get_Total_MapDatas());
        // Opening the Favourite list again with no rows shows the empty message in the noblock
        // view.
        TextView empty = (TextView) Screens.open(start, "Favourite", ActivityFavourite.class).findViewById(R.id.noblock);
        assertEquals("There are no tags added in Favourite List.", empty.getText().toString());
    }
}
