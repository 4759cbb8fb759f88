/*
 * Test helpers that drive the screens the way a user would, on Robolectric's paused main looper:
 * every action is followed by idle, so posted work runs before the caller asserts. start resets
 * AppHelper, ActivitySearch and AdData statics and keeps the start screen's controller for
 * backToStart. follow and launch build whatever screen the last startActivity asked for, after
 * checking its class, while tap, rowMenu and answer act on views, row menus and dialogs by their
 * visible text.
 */
package melretix.route.globle.addressfinder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Steps shared by the screen tests: the start, the screens it opens, row menus and dialogs.
 */
class Screens {

    /**
     * Kept between calls so backToStart replays the lifecycle of the same start screen; start()
     * must have run before backToStart.
     */
    private static ActivityController<HTapToStartActivity> start;

    /** Opens the start as the launcher does, with the process state of a fresh start. */
    static HTapToStartActivity start() {
        AppHelper.update_check = 0;
        AppHelper.insert_id = 0;
        AppHelper.bmp = null;
        // Static state lasts between tests in one JVM, so each test starts from these values and
        // not from what an earlier test left behind.
        AppHelper.address = AppHelper.city = AppHelper.state = AppHelper.country = null;
        ActivitySearch.search_data.clear();
        ActivitySearch.is_all_map_list = true;
        HTapToStartActivity.AdData.getArrAdDataExit().clear();
        start = Robolectric.buildActivity(HTapToStartActivity.class).setup();
        return start.get();
    }

    /** Comes back to the start from a screen that it opened. */
    static void backToStart() {
        // The same sequence the system runs when a covered screen comes back, so onResume's work,
        // such as clearing fav_data_checker, happens again.
        start.pause().stop().restart().start().resume();
        idle();
    }

    /** Taps the text, as a finger would: the click goes to the first clickable view under it. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        // Climbs from the matching text to its nearest clickable ancestor, such as a row layout
        // that holds the text, so the text must sit inside a clickable view.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    static View find(View root, String text) {
        // Depth-first in child order, so the first match in layout order is returned. Only
        // TextViews and their subclasses are compared, and only on their whole text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the screen that the last tap started, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return launch(from, screen).get();
    }

    /** As follow, keeping the controller that pauses and resumes the screen. */
    static <T extends Activity> ActivityController<T> launch(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if the last started screen is of another class. getNextStartedActivity also takes
        // that intent off the queue, so each started screen can be followed only once.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static <T extends Activity> T open(Activity from, String button, Class<T> screen) {
        tap(from.getWindow().getDecorView(), button);
        return follow(from, screen);
    }

    /** Chooses an item of the menu of a list row. */
    static void rowMenu(ListView list, int row, String title) {
        // Builds a fresh row view from the adapter rather than the one on screen; clicking its
        // arrow opens the popup, which the shadow then returns as the latest.
        View rowView = list.getAdapter().getView(row, null, list);
        rowView.findViewById(R.id.img_arrow).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (title.contentEquals(item.getTitle())) {
                // Calls the menu's listener directly with the matching item instead of clicking a
                // displayed popup.
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Answers the dialog that is open: Yes or No. */
    static void answer(boolean yes) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    private static String rowText(ListView list, int row) {
        View rowView = list.getAdapter().getView(row, null, list);
        return ((TextView) rowView.findViewById(R.id.tv_tag)).getText().toString();
    }

    /** The list shows exactly these tag names, in this order. */
    static void assertRows(ListView list, String... names) {
        assertEquals(names.length, list.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            // Rows show each name after a "Tag Name : " prefix, so "Office" is expected as "Tag
            // Name : Office".
            assertEquals("Tag Name : " + names[i], rowText(list, i));
        }
    }

    static MapData tag(String type, String name, String address, String city, String state, String note) {
        // Photo is null, country is always "India" and the coordinates are fixed at "21.5" and
        // "72.5"; user_id stays 0.
        return new MapData(type, name, null, address, city, state, "India", note, "21.5", "72.5");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
