/*
 * Runs the form that creates or edits one saved place: tag type spinner, name, address fields,
 * note and a round photo. The starting values come from static AppHelper fields. When update_check
 * is 0 the form is a new entry prefilled with the located address; otherwise it is an edit filled
 * from the AppHelper.insert_ values. Taking a photo or picking one from the gallery writes the
 * image into a single temp file, which is passed to a crop screen, and the cropped bitmap becomes
 * AppHelper.bmp. Saving checks the fields, asks for confirmation, encodes the photo as Base64 PNG,
 * then adds a row through DatabaseHandler or updates the AppHelper.insert_id row through both
 * DatabaseHandler and FavDataHandler. fields_filled with onPause and onResume keeps typed text
 * when the user returns from the photo screens.
 */
package melretix.route.globle.addressfinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.hdodenhof.circleimageview.CircleImageView;

import image.rb.crop.CropImage;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DetailsFragment extends Fragment {

    /**
     * Static, so each onCreateView rebinds them to the newest inflated views.
     */
    static EditText et_tag_name, et_address, et_city, et_state, et_country, et_note;
    Button btn_save;
    ImageButton ic_cam;
    static CircleImageView ci_photo;
    String save_location;
    Uri picUri;
    File file, cropped_file_temp;
    DatabaseHandler dbHandler;
    FavDataHandler favHandler;
    int USER_ID;

    /**
     * Copied from the form only when the save dialog is confirmed, except tag_type, which the
     * spinner listener sets on each real choice.
     */
    String tag_name, tag_type, tag_photo, address, city, state, country, note;

    /**
     * 1 only while a real tag type, not the hint, is selected. The save button refuses to save
     * while this is 0.
     */
    int tag_check = 0;
    CustomSpinner sp_tag_type;
    String[] types;

    public final static int PICK_GALLERY_IMAGE = 1; // requestCode for open_gallery.
    public final static int PICK_CAMERA_IMAGE = 2; // requestCode for camera capture.
    public final static int CROP_IMAGE = 3; // requestCode for crop image.

    protected boolean select;
    /**
     * The one temp image file that both the gallery and camera paths fill and that the crop screen
     * is pointed at.
     */
    private File mFileTemp;
    /**
     * Shared by mFileTemp and the camera output path, so both resolve to the same file under
     * save_location.
     */
    String temp_image_name = "Pick_camera_image";

    private AdView mAdView;

    /**
     * Set once the form has left the screen (for the photo screens), so that onResume then keeps
     * what the user typed.
     */
    private boolean fields_filled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.details_fragment, container, false);

        // Load an ad into the AdMob banner view.
        if (BA_const.isActive_adMob) {
            mAdView = (AdView) view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        sp_tag_type = (CustomSpinner) view.findViewById(R.id.sp_tag_type);
        et_tag_name = (EditText) view.findViewById(R.id.et_tag_name);
        et_address = (EditText) view.findViewById(R.id.et_address);
        et_city = (EditText) view.findViewById(R.id.et_city);
        et_state = (EditText) view.findViewById(R.id.et_state);
        et_country = (EditText) view.findViewById(R.id.et_country);
        et_note = (EditText) view.findViewById(R.id.et_note);
        btn_save = (Button) view.findViewById(R.id.btn_save);
        ic_cam = (ImageButton) view.findViewById(R.id.ic_cam);
        types = getResources().getStringArray(R.array.tag_type);

        ci_photo = (CircleImageView) view.findViewById(R.id.ci_photo);

        btn_save.setEnabled(true);

        // Edit mode takes its photo from the stored Base64 string. With no stored photo, the
        // default drawable's bitmap is kept so that saving always has a bitmap to encode.
        if (AppHelper.update_check != 0) {
            if (AppHelper.insert_photo != null) {
                AppHelper.bmp = StringToBitMap(AppHelper.insert_photo);
                ci_photo.setImageBitmap(AppHelper.bmp);
            } else {
                ci_photo.setImageResource(R.drawable.user);
                AppHelper.bmp = ((BitmapDrawable) ci_photo.getDrawable()).getBitmap();
            }

        }

        // Called directly so the form is filled right after inflation. fields_filled is still
        // false here, so this fills the fields, and the framework's own onResume call later
        // applies the same values again.
        onResume();

        dbHandler = new DatabaseHandler(getActivity());
        favHandler = new FavDataHandler(getActivity());
        // Photo files go in a folder named after the app at the root of external storage, created
        // below if it is missing.
        save_location = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + getString(R.string.app_name);

        File dir = new File(save_location);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(dir, temp_image_name);
        } else {
            mFileTemp = new File(dir, temp_image_name);
        }

        // The photo view and the camera button both open the same source chooser.
        btn_save.setOnClickListener(new SaveButtonListener());
        ic_cam.setOnClickListener(new CameraButtonListener());
        ci_photo.setOnClickListener(new PhotoClickListener());

        // The hint given here is the string that TagTypeSelectedListener compares against to treat
        // the hint row as no selection.
        sp_tag_type.initializeStringValues(types, getString(R.string.color_spinner_hint));
        sp_tag_type.setSpinnerEventsListener(new SpinnerEventsListener());
        sp_tag_type.setOnItemSelectedListener(new TagTypeSelectedListener());

        return view;
    }

    /**
     * Any view that is attached to the window supplies a valid token for closing the soft
     * keyboard.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first pause, which includes leaving for the camera, gallery or crop screen,
        // the user's edits are left in place instead of being reset from AppHelper.
        if (fields_filled) {
            return;
        }

        // New entry: only the address fields are filled from AppHelper. Tag name and note start
        // empty.
        if (AppHelper.update_check == 0) {
            if (AppHelper.bmp == null) {
                ci_photo.setImageResource(R.drawable.user);
                AppHelper.bmp = ((BitmapDrawable) ci_photo.getDrawable()).getBitmap();
            } else {
                ci_photo.setImageBitmap(AppHelper.bmp);
            }
            et_address.setText(AppHelper.address);
            et_city.setText(AppHelper.city);
            et_state.setText(AppHelper.state);
            et_country.setText(AppHelper.country);

        } else {
            // Position 0 of the spinner is the hint, so entries are shifted by one
            for (int i = 0; i < types.length; i++) {
                if (types[i].equals(AppHelper.insert_tag_type)) {
                    sp_tag_type.setSelection((i + 1));
                }
            }

            et_tag_name.setText(AppHelper.insert_tag_name);
            et_address.setText(AppHelper.insert_address);
            et_city.setText(AppHelper.insert_city);
            et_state.setText(AppHelper.insert_state);
            et_country.setText(AppHelper.insert_country);
            et_note.setText(AppHelper.insert_note);

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Set on every pause, so from then on onResume returns without touching the fields.
        fields_filled = true;
    }

    private class SaveButtonListener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {

            // Checked in order: tag name, then address, then tag type. Only the first missing item
            // is reported.
            if (et_tag_name.getText().toString().equals("")) {
                Toast.makeText(getActivity().getApplicationContext(), "Please enter the tag name..", Toast.LENGTH_LONG).show();
            } else if (et_address.getText().toString().equals("")) {
                Toast.makeText(getActivity().getApplicationContext(), "Please enter the address..", Toast.LENGTH_LONG).show();
            } else if (tag_check == 0) {
                Toast.makeText(getActivity().getApplicationContext(), "Please select tag type..", Toast.LENGTH_SHORT).show();
            } else {

                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(getActivity());
                }
                // Not cancelable, so the dialog closes only through Yes or No.
                builder.setMessage("Do you want to save data?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new PositiveClickListener())
                        .setNegativeButton("No", new NegativeClickListener());

                AlertDialog alert = builder.create();
                alert.show();
            }

        }

        private class PositiveClickListener implements DialogInterface.OnClickListener {
            private String latitude, longitude;

            public void onClick(DialogInterface dialog, int id) {
                tag_name = et_tag_name.getText().toString();
                address = et_address.getText().toString();
                city = et_city.getText().toString();
                state = et_state.getText().toString();
                country = et_country.getText().toString();
                note = et_note.getText().toString();
                // Coordinates come from AppHelper, not from the form, and are stored as text.
                latitude = String.valueOf(AppHelper.latitude);
                longitude = String.valueOf(AppHelper.longitude);
                tag_photo = BitMapToString(AppHelper.bmp);

                // The update path needs both a nonzero insert_id and update_check equal to 1. For
                // example, update_check 1 with insert_id 0 falls through to adding a new row.
                if (AppHelper.insert_id != 0 && AppHelper.update_check == 1) {
                    dbHandler.Update_MapData(new MapData(tag_type, tag_name, tag_photo,
                            address, city, state, country, note, latitude, longitude));
                    // The favorites store gets the same values, and its row is also chosen by
                    // AppHelper.insert_id.
                    favHandler.Update_MapData(new MapData(tag_type, tag_name, tag_photo,
                            address, city, state, country, note, latitude, longitude));
                    // Resetting to 0 makes later forms open as new entries.
                    AppHelper.update_check = 0;
                    // Disabling the button on either path stops a second write of the same entry
                    // from this form.
                    btn_save.setEnabled(false);
                } else {
                    dbHandler.Add_MapData(new MapData(tag_type, tag_name, tag_photo,
                            address, city, state, country, note, latitude, longitude));
                    btn_save.setEnabled(false);
                }
            }

        }

        private class NegativeClickListener implements DialogInterface.OnClickListener {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }

    }

    class PhotoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            hideKeyboardFrom(getActivity(), ci_photo);
            selectImage();
        }
    }

    class CameraButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            hideKeyboardFrom(getActivity(), ci_photo);
            selectImage();
        }
    }

    void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The choice is matched by its label text, so renaming an item in items must be
                // mirrored here.
                if (items[item].equals("Take Photo")) {
                    CameraProcess();
                } else if (items[item].equals("Choose from Library")) {
                    Intent galleryintent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    galleryintent.setType("image/*");
                    startActivityForResult(galleryintent, PICK_GALLERY_IMAGE);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    protected void CameraProcess() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // save_location plus temp_image_name is the same path as mFileTemp, so the crop step
            // started later works on the captured photo.
            File file = new File(save_location + "/" + temp_image_name);
            cropped_file_temp = file;
            picUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            startActivityForResult(intent, PICK_CAMERA_IMAGE);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getActivity(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        InputStream imageStream = null;
        // Only successful results are handled. A cancel on any of the three screens leaves the
        // form unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PICK_GALLERY_IMAGE:
                    // Copy the picked image into the temp file before cropping
                    try {
                        // The gallery returns a content URI. Its bytes are copied into mFileTemp
                        // so the crop screen gets a plain file path.
                        imageStream = getActivity().getContentResolver().openInputStream(data.getData());
                        FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                        copyStream(imageStream, fileOutputStream);
                        fileOutputStream.close();
                        imageStream.close();
                        // Crop starts only after the copy has finished. Any exception during the
                        // copy is logged and no crop screen opens.
                        startCropImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case PICK_CAMERA_IMAGE:
                    if (resultCode == Activity.RESULT_OK) {
                        InputStream inputStream = null;
                        try {
                            inputStream = new FileInputStream(new File(picUri.getPath()));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        BitmapFactory.decodeStream(new BufferedInputStream(inputStream));
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Crops mFileTemp, which is the file the camera wrote to.
                        startCropImage();
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        Toast.makeText(getActivity(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case CROP_IMAGE:
                    // A result without an image-path extra leaves the photo as it was.
                    String path = data.getStringExtra("image-path");
                    if (path != null) {
                        // Decodes mFileTemp, the same file whose path was handed to the crop
                        // screen.
                        Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());

                        ci_photo.setVisibility(View.VISIBLE);
                        ci_photo.setImageBitmap(bitmap);
                        // AppHelper.bmp is the bitmap that the save path encodes, so this makes
                        // the cropped image the one stored.
                        AppHelper.bmp = bitmap;
                        if (AppHelper.update_check != 0) {
                            ci_photo.setImageBitmap(bitmap);
                        } else {
                            ci_photo.setImageBitmap(AppHelper.bmp);
                        }

                        select = true;

                    }
                    break;
            }
        }
    }

    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        // Copies in chunks of at most 1024 bytes until read returns -1. For example, 2500 bytes
        // arrive as 1024, 1024 and 452, and the fourth read ends the loop.
        byte[] buffer = new byte[1024];
        while (true) {
            int count = input.read(buffer);
            if (count == -1)
                return;
            output.write(buffer, 0, count);
        }
    }

    private void startCropImage() {
        Intent intent = new Intent(getActivity().getApplicationContext(), CropImage.class);
        // The crop screen is given the temp file path plus the scale and aspect extras exactly as
        // set here, and its result returns under CROP_IMAGE.
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 6);
        intent.putExtra("aspectY", 6);
        startActivityForResult(intent, CROP_IMAGE);
    }

    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG bytes are Base64-encoded with DEFAULT flags, which wrap lines. StringToBitMap
        // decodes with the same flags.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    public static Bitmap StringToBitMap(String encodedString) {
        Bitmap bitmap = null;
        try {
            // Malformed Base64 throws and yields null. Bytes that are not an image make
            // decodeByteArray return null.
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
        return bitmap;
    }

    class TagTypeSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Choosing the hint row counts as no selection and sets tag_check back to 0.
            if (adapterView.getSelectedItem().equals(getString(R.string.color_spinner_hint))) {
                onNothingSelected(adapterView);
            } else {
                tag_check = 1;
                // tag_type keeps the last real choice even if the hint is chosen again later.
                // tag_check still blocks saving in that case.
                tag_type = adapterView.getSelectedItem().toString();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            tag_check = 0;
        }
    }

    /**
     * Both callbacks are empty, so opening or closing the spinner has no effect in this fragment.
     */
    class SpinnerEventsListener implements CustomSpinner.OnSpinnerEventsListener {
        @Override
        public void onSpinnerOpened() {
        }

        @Override
        public void onSpinnerClosed() {
        }
    }

}
