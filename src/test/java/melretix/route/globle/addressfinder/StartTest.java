/*
 * Checks that each launcher button opens its own screen, and that each category button sets
 * AppHelper.map_tag to its type and opens an empty category on a fresh table. It also checks that
 * Back opens the exit screen without finishing the start screen.
 */
package melretix.route.globle.addressfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startOpensEveryScreenFromItsButtonAndBackOpensTheExitScreen() {
        HTapToStartActivity start = Screens.start();
        Screens.open(start, "New Tag", ActivityNewTag.class);
        // Every type in the tag_type array has its own button, found here by its text.
        for (String type : start.getResources().getStringArray(R.array.tag_type)) {
            ActivityMapTag category = Screens.open(start, type, ActivityMapTag.class);
            assertEquals(type, AppHelper.map_tag);
            assertEquals("There are no tags added in this category.",
                    ((TextView) category.findViewById(R.id.noblock)).getText().toString());
        }
        Screens.open(start, "Search", ActivitySearch.class);
        Screens.open(start, "Favourite", ActivityFavourite.class);
        start.onBackPressed();
        Screens.follow(start, HAdViewExitActivity.class);
        assertFalse(start.isFinishing());
    }
}
