/*
 * Robolectric tests that drive the new-tag form end to end. The first test fakes a last-known GPS
 * fix and a geocoder answer, then checks that the form is filled from them, that the save checks
 * run in order, that the confirmation dialog decides whether a row is written, and what the saved
 * row holds. The second test feeds a PNG through the gallery pick and then the CropImage result,
 * and checks the cropped photo both on screen and in the database. Both tests read the form
 * through DetailsFragment's static view fields and save through the save helper at the end.
 */
package melretix.route.globle.addressfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import image.rb.crop.CropImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode gives Bitmap real pixel storage and real PNG encoding and decoding, which
 * the photo test needs for its size and colour checks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TagFormTest {

    @Test
    public void newTagFromTheCurrentLocationIsSavedAfterItsChecks() {
        Context app = RuntimeEnvironment.getApplication();
        // These coordinates come back as the strings "21.17" and "72.83" in the saved row at the
        // end of the test.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(21.17);
        here.setLongitude(72.83);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address found = new Address(Locale.US);
        found.setAddressLine(0, "12 Ring Road");
        found.setLocality("Surat");
        found.setAdminArea("Gujarat");
        found.setCountryName("India");
        HTapToStartActivity start = Screens.start();
        // The geocoder is a field of the start screen, so its answer can only be set once
        // Screens.start() has created that screen; from then on, lookups by location return this
        // one address.
        shadowOf(start.geocoder).setFromLocation(Collections.singletonList(found));
        Screens.backToStart();

        // The four fields checked below come from the Address built above, not from anything
        // typed.
        ActivityNewTag form = Screens.open(start, "New Tag", ActivityNewTag.class);
        assertEquals("12 Ring Road", DetailsFragment.et_address.getText().toString());
        assertEquals("Surat", DetailsFragment.et_city.getText().toString());
        assertEquals("Gujarat", DetailsFragment.et_state.getText().toString());
        assertEquals("India", DetailsFragment.et_country.getText().toString());

        // Checked in order: tag name, address, type.
        DetailsFragment.et_address.setText("");
        // Both the name and the address are empty here, yet the latest toast names only the tag
        // name, which shows that the checks stop at the first one that fails.
        save(form);
        assertEquals("Please enter the tag name..", ShadowToast.getTextOfLatestToast());
        DetailsFragment.et_tag_name.setText("Office");
        save(form);
        assertEquals("Please enter the address..", ShadowToast.getTextOfLatestToast());
        DetailsFragment.et_address.setText("12 Ring Road");
        save(form);
        assertEquals("Please select tag type..", ShadowToast.getTextOfLatestToast());

        CustomSpinner types = (CustomSpinner) form.findViewById(R.id.sp_tag_type);
        assertEquals("Select tag type", types.getItemAtPosition(0));
        // Position 0 holds the prompt, so position 1 is the first real type; it is saved as
        // "Business".
        types.setSelection(1);
        // The spinner reports a selection through a posted callback, so the form only sees the new
        // type after the idle.
        Screens.idle();
        save(form);
        assertEquals("Do you want to save data?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Screens.answer(false);
        // Declining the dialog must leave the table empty, which the count of 0 proves.
        DatabaseHandler db = new DatabaseHandler(form);
        assertEquals(0, db.Get_Total_MapDatas());

        // The same save is repeated and this time confirmed, so exactly one row is expected.
        save(form);
        Screens.answer(true);
        ArrayList<MapData> rows = db.Get_MapData_search();
        assertEquals(1, rows.size());
        assertEquals("Business", rows.get(0).getTag_type());
        assertEquals("Office", rows.get(0).getTag_name());
        assertEquals("Gujarat", rows.get(0).getState());
        assertEquals("21.17", rows.get(0).getLatittude());
        assertEquals("72.83", rows.get(0).getLongitude());
        assertFalse(form.findViewById(R.id.btn_save).isEnabled());
    }

    @Test
    public void photoFromTheLibraryComesBackCroppedAndIsSavedWithTheTag() throws Exception {
        // 40 x 20: red, then green in the middle 20 columns, then blue.
        Bitmap picked = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // A centred square crop of this 40 x 20 image is 20 x 20 and starts at column (40 - 20) /
        // 2 = 10, so it covers columns 10 to 29, exactly the green band; that is why the corners
        // of the result are expected to be green.
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                picked.setPixel(x, y, x < 10 ? Color.RED : x < 30 ? Color.GREEN : Color.BLUE);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picked.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Opening this URI through the app's content resolver yields the PNG bytes above, and the
        // gallery result below points the form to it.
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));

        HTapToStartActivity start = Screens.start();
        Screens.tap(start.getWindow().getDecorView(), "New Tag");
        // A controller lets the test stop the form while the picker and the cropper are in front,
        // and restart it afterwards.
        ActivityController<ActivityNewTag> screen = Screens.launch(start, ActivityNewTag.class);
        ActivityNewTag form = screen.get();
        // What is typed before the photo is chosen stays when the form comes back.
        DetailsFragment.et_tag_name.setText("Home");
        DetailsFragment.et_address.setText("5 Lake View");
        ((CustomSpinner) form.findViewById(R.id.sp_tag_type)).setSelection(3);
        form.findViewById(R.id.ci_photo).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Choose from Library
        ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Both results are delivered while the form is stopped, and it is restarted only after the
        // crop.
        screen.pause().stop();
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(image));

        Intent cropRequest = shadowOf(form).getNextStartedActivityForResult().intent;
        // The cropper is built from the form's own request, so it reads the extras the form set;
        // setup() runs its onCreate, which sets the result and finishes at once.
        CropImage crop = Robolectric.buildActivity(CropImage.class, cropRequest).setup().get();
        shadowOf(form).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        screen.restart().start().resume();
        Screens.idle();
        assertEquals("5 Lake View", DetailsFragment.et_address.getText().toString());

        Bitmap shown = ((BitmapDrawable) DetailsFragment.ci_photo.getDrawable()).getBitmap();
        assertEquals(20, shown.getWidth());
        assertEquals(20, shown.getHeight());
        assertEquals(Color.GREEN, shown.getPixel(0, 0));
        assertEquals(Color.GREEN, shown.getPixel(19, 19));

        save(form);
        Screens.answer(true);
        MapData saved = new DatabaseHandler(form).Get_MapData_search().get(0);
        // The photo is stored as a string, and StringToBitMap decodes it back to a bitmap; a width
        // of 20 shows that the cropped image went into the row, not the 40 x 20 original.
        Bitmap stored = DetailsFragment.StringToBitMap(saved.getPhoto());
        assertEquals(20, stored.getWidth());
        assertEquals(Color.GREEN, stored.getPixel(10, 10));
    }

    /**
     * Clicks save and then calls Screens.idle() before the caller reads the toast or dialog the
     * click raised.
     */
    private static void save(ActivityNewTag form) {
        form.findViewById(R.id.btn_save).performClick();
        Screens.idle();
    }
}
