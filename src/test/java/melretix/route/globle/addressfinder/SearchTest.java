/*
 * Fills the map table through DatabaseHandler, opens the search from the start screen and checks
 * the list against the typed text. The first test checks newest-first order and narrowing as
 * letters are typed. It also checks that the row menu acts on the entry of the filtered row, with
 * Edit filling the form and Favourite copying name and type, and that a prefix of the state alone
 * matches. The second deletes a filtered row and checks both the list and the table afterwards.
 */
package melretix.route.globle.addressfinder;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchShowsNewestFirstAndEachLetterNarrowsTheRowsThatTheMenuActsOn() {
        HTapToStartActivity start = Screens.start();
        DatabaseHandler db = new DatabaseHandler(start);
        db.Add_MapData(Screens.tag("Business", "Office", "12 Ring Road", "Surat", "Gujarat", "desk"));
        db.Add_MapData(Screens.tag("Family", "Home", "5 Lake View", "Kochi", "Kerala", "family"));
        ActivitySearch search = Screens.open(start, "Search", ActivitySearch.class);
        ListView list = (ListView) search.findViewById(R.id.lv_place_list);
        EditText text = (EditText) search.findViewById(R.id.input_place_name);
        // Home was added after Office and shows first, so the list runs newest first.
        Screens.assertRows(list, "Home", "Office");

        type(text, "o");
        // "o" keeps Office, whose name starts with O, and drops Home even though Home contains an
        // o, so matching is by prefix and ignores case.
        Screens.assertRows(list, "Office");
        Screens.rowMenu(list, 0, "Open/Edit");
        Screens.follow(search, ActivityNewTag.class);
        assertEquals("Office", DetailsFragment.et_tag_name.getText().toString());
        type(text, "of");
        Screens.assertRows(list, "Office");
        // The menu acts on the entry behind filtered row 0, which is Office; row 0 of the full
        // list would be Home.
        Screens.rowMenu(list, 0, "Add to Favourite");
        MapData favourite = new FavDataHandler(search).Get_MapDatas().get(0);
        assertEquals("Office", favourite.getTag_name());
        assertEquals("Business", favourite.getTag_type());

        type(text, "");
        Screens.assertRows(list, "Home", "Office");
        // A changed text searches every entry again. A prefix of the state alone finds the entry.
        type(text, "k");
        // "k" matches Home through Kochi and Kerala, and none of Office's fields starts with k.
        Screens.assertRows(list, "Home");
        type(text, "gu");
        Screens.assertRows(list, "Office");
    }

    @Test
    public void deleteRemovesTheEntryOfTheChosenRowForLaterSearchesToo() {
        HTapToStartActivity start = Screens.start();
        DatabaseHandler db = new DatabaseHandler(start);
        db.Add_MapData(Screens.tag("Business", "Office", "12 Ring Road", "Surat", "Gujarat", "desk"));
        db.Add_MapData(Screens.tag("Family", "Home", "5 Lake View", "Kochi", "Kerala", "family"));
        db.Add_MapData(Screens.tag("Other", "Gym", "8 Hill Road", "Pune", "Maharashtra", "daily"));
        ActivitySearch search = Screens.open(start, "Search", ActivitySearch.class);
        ListView list = (ListView) search.findViewById(R.id.lv_place_list);
        EditText text = (EditText) search.findViewById(R.id.input_place_name);
        type(text, "g");
        // "g" matches Gym by its name and Office by its state, Gujarat; Gym, added last, comes
        // first.
        Screens.assertRows(list, "Gym", "Office");

        // Row 1 of the filtered list is Office, so Office is removed, while Home, hidden by the
        // filter, is left.
        Screens.rowMenu(list, 1, "Delete");
        Screens.answer(true);
        Screens.assertRows(list, "Gym");
        type(text, "");
        Screens.assertRows(list, "Gym", "Home");
        // The table itself is read oldest first, the reverse of the list: Home, then Gym.
        ArrayList<MapData> left = db.Get_MapData_search();
        assertEquals(2, left.size());
        assertEquals("Home", left.get(0).getTag_name());
        assertEquals("Gym", left.get(1).getTag_name());
    }

    private static void type(EditText text, String typed) {
        text.setText(typed);
        Screens.idle();
    }
}
