/*
 * Turns a list of MapData records into list rows showing tag name, address, note and a
 * Base64-decoded photo, each with a popup menu. The shown rows live in the static cList, which the
 * constructor sets and ExtraFilter replaces, so every adapter instance shares it. Menu actions
 * look up the full record by row position in ActivitySearch.map_data or search_data, chosen by
 * ActivitySearch.is_all_map_list. They copy it into AppHelper's insert_ fields, then open
 * ActivityNewTag, delete the row after confirmation, or save it as a favourite. Filtering builds
 * trimmed display rows off the UI thread, then refills search_data on publish so menu lookups by
 * position stay aligned.
 */
package melretix.route.globle.addressfinder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ExtraBaseAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * Static list that starts empty; the constructor's parameter of the same name shadows it, so
     * the constructor never sets it.
     */
    public static ArrayList<MapData> myList = new ArrayList<>();
    /**
     * Rows the adapter draws. Being static, it is shared by all instances: each new adapter, and
     * each published filter result, replaces it, and Delete removes from it.
     */
    public static List<MapData> cList;

    public ExtraBaseAdapter(Context context, ArrayList<MapData> myList) {
        // Keeps the caller's list object itself rather than a copy, so removals made by the Delete
        // action also show in the caller's list.
        this.cList = myList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Follows whichever list cList currently holds, so after a filter is published the count
        // is the number of filtered rows.
        return cList.size();
    }

    @Override
    public MapData getItem(int position) {
        // Reads from cList, so an out-of-range position throws from List.get rather than returning
        // null.
        return cList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView already carries its holder as its tag, so inflation and view
        // lookups happen only for new rows.
        MyViewHolder mViewHolder = null;
        if (convertView == null) {
            // set up the ViewHolder and inflate the convertView
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.child_list_item, parent, false);
            // well set up the ViewHolder
            mViewHolder = new MyViewHolder(convertView);
            // store the holder with the view.
            convertView.setTag(mViewHolder);
        } else {
            // we've just avoided calling Find View By Id an unnecessary amount of times because we wont need to use find view by id, we just need to set the ViewHolder now because we've already set Tag
            mViewHolder = (MyViewHolder) convertView.getTag();
        }
        // After filtering, this is one of the trimmed five-field rows built in performFiltering,
        // not the full record.
        MapData currentMapData = getItem(position);

        mViewHolder.tv_tag.setText("Tag Name : "+currentMapData.getTag_name());
        mViewHolder.tv_address.setText("Address : "+currentMapData.getAddress());
        // A photo string that is not valid Base64, or whose bytes are not an image, makes
        // StringToBitMap return null, and the image view is left empty.
        mViewHolder.ci_image.setImageBitmap(StringToBitMap(currentMapData.getPhoto()));
        // These AppHelper fields are overwritten on every bind, so they hold values from the row
        // drawn last, which is not necessarily the row the user taps.
        AppHelper.ci_img=currentMapData.getPhoto();
        AppHelper.click_bmp=StringToBitMap(currentMapData.getPhoto());
        mViewHolder.tv_about.setText("About : "+currentMapData.getNote());
        AppHelper.user_id = currentMapData.getUser_id();

        // The listener is replaced on each bind, so a recycled view's button always uses the
        // position captured by its latest bind.
        mViewHolder.pop_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popup = new PopupMenu(context, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.popup, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Actions are matched by exact title text, so the titles in R.menu.popup
                        // must equal these strings. A title that matches nothing does nothing but
                        // still counts as handled.
                        if(item.getTitle().equals("Open/Edit")){
                            AppHelper.update_check=1;

                            // When the full list is shown, row i is map_data entry i. Otherwise
                            // search_data is read, because ExtraFilter fills it in row order: if
                            // rows 0 and 1 came from map_data entries 4 and 9, search_data holds
                            // entries 4 and 9 at indexes 0 and 1.
                            if(ActivitySearch.is_all_map_list) {
                                AppHelper.insert_id = ActivitySearch.map_data.get(position).getUser_id();
                                AppHelper.insert_tag_type = ActivitySearch.map_data.get(position).getTag_type();
                                AppHelper.insert_tag_name = ActivitySearch.map_data.get(position).getTag_name();
                                AppHelper.insert_address = ActivitySearch.map_data.get(position).getAddress();
                                AppHelper.insert_city = ActivitySearch.map_data.get(position).getCity();
                                AppHelper.insert_state = ActivitySearch.map_data.get(position).getState();
                                AppHelper.insert_country = ActivitySearch.map_data.get(position).getCountry();
                                AppHelper.insert_note = ActivitySearch.map_data.get(position).getNote();
                                AppHelper.insert_photo = ActivitySearch.map_data.get(position).getPhoto();
                                AppHelper.insert_latitude = ActivitySearch.map_data.get(position).getLatittude();
                                AppHelper.insert_longitude = ActivitySearch.map_data.get(position).getLongitude();
                            }
                            else if(!ActivitySearch.is_all_map_list){
                                AppHelper.insert_id = ActivitySearch.search_data.get(position).getUser_id();
                                AppHelper.insert_tag_type = ActivitySearch.search_data.get(position).getTag_type();
                                AppHelper.insert_tag_name = ActivitySearch.search_data.get(position).getTag_name();
                                AppHelper.insert_address = ActivitySearch.search_data.get(position).getAddress();
                                AppHelper.insert_city = ActivitySearch.search_data.get(position).getCity();
                                AppHelper.insert_state = ActivitySearch.search_data.get(position).getState();
                                AppHelper.insert_country = ActivitySearch.search_data.get(position).getCountry();
                                AppHelper.insert_note = ActivitySearch.search_data.get(position).getNote();
                                AppHelper.insert_photo = ActivitySearch.search_data.get(position).getPhoto();
                                AppHelper.insert_latitude = ActivitySearch.search_data.get(position).getLatittude();
                                AppHelper.insert_longitude = ActivitySearch.search_data.get(position).getLongitude();
                            }
                            // The record travels only through the static AppHelper fields set
                            // above; the Intent carries no extras.
                            context.startActivity(new Intent(context,ActivityNewTag.class));
                        }
                        // Runs the same steps as Open/Edit: it sets the update flag, copies the
                        // record into AppHelper and starts ActivityNewTag.
                        if(item.getTitle().equals("Edit")){

                            AppHelper.update_check=1;

                            if(ActivitySearch.is_all_map_list) {
                                AppHelper.insert_id = ActivitySearch.map_data.get(position).getUser_id();
                                AppHelper.insert_tag_type = ActivitySearch.map_data.get(position).getTag_type();
                                AppHelper.insert_tag_name = ActivitySearch.map_data.get(position).getTag_name();
                                AppHelper.insert_address = ActivitySearch.map_data.get(position).getAddress();
                                AppHelper.insert_city = ActivitySearch.map_data.get(position).getCity();
                                AppHelper.insert_state = ActivitySearch.map_data.get(position).getState();
                                AppHelper.insert_country = ActivitySearch.map_data.get(position).getCountry();
                                AppHelper.insert_note = ActivitySearch.map_data.get(position).getNote();
                                AppHelper.insert_photo = ActivitySearch.map_data.get(position).getPhoto();
                                AppHelper.insert_latitude = ActivitySearch.map_data.get(position).getLatittude();
                                AppHelper.insert_longitude = ActivitySearch.map_data.get(position).getLongitude();
                            }
                            else if(!ActivitySearch.is_all_map_list){

                                AppHelper.insert_id = ActivitySearch.search_data.get(position).getUser_id();
                                AppHelper.insert_tag_type = ActivitySearch.search_data.get(position).getTag_type();
                                AppHelper.insert_tag_name = ActivitySearch.search_data.get(position).getTag_name();
                                AppHelper.insert_address = ActivitySearch.search_data.get(position).getAddress();
                                AppHelper.insert_city = ActivitySearch.search_data.get(position).getCity();
                                AppHelper.insert_state = ActivitySearch.search_data.get(position).getState();
                                AppHelper.insert_country = ActivitySearch.search_data.get(position).getCountry();
                                AppHelper.insert_note = ActivitySearch.search_data.get(position).getNote();
                                AppHelper.insert_photo = ActivitySearch.search_data.get(position).getPhoto();
                                AppHelper.insert_latitude = ActivitySearch.search_data.get(position).getLatittude();
                                AppHelper.insert_longitude = ActivitySearch.search_data.get(position).getLongitude();
                            }
                            context.startActivity(new Intent(context,ActivityNewTag.class));
                        }
                        // Nothing changes until Yes is pressed in the confirmation dialog.
                        if(item.getTitle().equals("Delete")){

                            AlertDialog.Builder builder;
                            // Lollipop and newer use the Material alert theme; older versions use
                            // the default dialog theme.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                builder = new AlertDialog.Builder(context,android.R.style.Theme_Material_Dialog_Alert);
                            } else {
                                builder = new AlertDialog.Builder(context);
                            }

                            builder.setMessage("Do you want to remove?");
                            // Back and outside touches do not dismiss the dialog, so it closes
                            // only through Yes or No.
                            builder.setCancelable(false);

                            builder.setPositiveButton("Yes",new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    // A nonzero fav_data_checker sends the delete to the
                                    // favourites table. Zero sends it to DatabaseHandler, and the
                                    // entry also leaves ActivitySearch.map_data, which later searches
                                    // run over. In both cases the row leaves cList after the database
                                    // call, then the list redraws.
                                    if(AppHelper.fav_data_checker !=0){
                                        // The id is read from the shown row before it leaves
                                        // cList, so the lookup must come before the removal.
                                        new FavDataHandler(context).Delete_MapData(ExtraBaseAdapter.this.getItem(position).getUser_id());
                                        ExtraBaseAdapter.cList.remove(position);
                                        ExtraBaseAdapter.this.notifyDataSetChanged();
                                    }else {
                                        new DatabaseHandler(context).Delete_MapData(ExtraBaseAdapter.this.getItem(position).getUser_id());
                                        // remove(int) returns the removed row, and map_data then
                                        // drops it by object match. That works only if map_data
                                        // holds that same object or one equal to it under
                                        // MapData.equals.
                                        ActivitySearch.map_data.remove(ExtraBaseAdapter.cList.remove(position));
                                        ExtraBaseAdapter.this.notifyDataSetChanged();
                                    }
                                }
                            });

                            // Dismiss the dialog when "No" is clicked.
                            builder.setNegativeButton("No",new CancelClickListener());

                            AlertDialog alert = builder.create();
                            alert.show();
                        }

                        // Copies the record the same way as Edit, then inserts it into the
                        // favourites table instead of opening an activity.
                        if(item.getTitle().equals("Add to Favourite")){

                            FavDataHandler dbHandler = new FavDataHandler(context);

                            if(ActivitySearch.is_all_map_list) {
                                AppHelper.insert_id = ActivitySearch.map_data.get(position).getUser_id();
                                AppHelper.insert_tag_type = ActivitySearch.map_data.get(position).getTag_type();
                                AppHelper.insert_tag_name = ActivitySearch.map_data.get(position).getTag_name();
                                AppHelper.insert_address = ActivitySearch.map_data.get(position).getAddress();
                                AppHelper.insert_city = ActivitySearch.map_data.get(position).getCity();
                                AppHelper.insert_state = ActivitySearch.map_data.get(position).getState();
                                AppHelper.insert_country = ActivitySearch.map_data.get(position).getCountry();
                                AppHelper.insert_note = ActivitySearch.map_data.get(position).getNote();
                                AppHelper.insert_photo = ActivitySearch.map_data.get(position).getPhoto();
                                AppHelper.insert_latitude = ActivitySearch.map_data.get(position).getLatittude();
                                AppHelper.insert_longitude = ActivitySearch.map_data.get(position).getLongitude();
                            }
                            else if(!ActivitySearch.is_all_map_list){

                                AppHelper.insert_id = ActivitySearch.search_data.get(position).getUser_id();
                                AppHelper.insert_tag_type = ActivitySearch.search_data.get(position).getTag_type();
                                AppHelper.insert_tag_name = ActivitySearch.search_data.get(position).getTag_name();
                                AppHelper.insert_address = ActivitySearch.search_data.get(position).getAddress();
                                AppHelper.insert_city = ActivitySearch.search_data.get(position).getCity();
                                AppHelper.insert_state = ActivitySearch.search_data.get(position).getState();
                                AppHelper.insert_country = ActivitySearch.search_data.get(position).getCountry();
                                AppHelper.insert_note = ActivitySearch.search_data.get(position).getNote();
                                AppHelper.insert_photo = ActivitySearch.search_data.get(position).getPhoto();
                                AppHelper.insert_latitude = ActivitySearch.search_data.get(position).getLatittude();
                                AppHelper.insert_longitude = ActivitySearch.search_data.get(position).getLongitude();
                            }

                            // fav_id is the primary key, so adding a record whose id is already a
                            // favourite makes SQLiteDatabase.insert return -1 and leaves the
                            // existing row as it was.
                            dbHandler.Add_MapData(new MapData(AppHelper.insert_id,AppHelper.insert_tag_type,AppHelper.insert_tag_name,AppHelper.insert_photo,
                                    AppHelper.insert_address,AppHelper.insert_city,AppHelper.insert_state,AppHelper.insert_country,AppHelper.insert_note,AppHelper.insert_latitude,
                                    AppHelper.insert_longitude));
                        }
                        // Returning true marks every menu click as handled, whichever branch ran.
                        return true;
                    }
                    class CancelClickListener implements DialogInterface.OnClickListener {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancelling the dialog dismisses it without deleting anything.
                            dialog.cancel();
                        }
                    }
                });
                popup.show();
            }
        });

        return convertView;
    }

    /**
     * Decodes with Base64.DEFAULT flags. Any exception, such as a null or malformed string, makes
     * it return null instead of throwing.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            // BitmapFactory returns null when the decoded bytes are not a supported image.
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    public Filter getFilter() {
        // Each call makes a new filter, and each filter has its own matches list.
        return new ExtraFilter();
    }

    // Holds the row's views so findViewById runs only once per row.
    private class MyViewHolder {

        private CircleImageView ci_image;
        private TextView tv_tag,tv_address,tv_about;
        private ImageView pop_btn;

        /**
         * Looks up the row views from child_list_item. An id missing from that layout gives a null
         * field, which fails later in getView.
         */
        public MyViewHolder(View item) {

            ci_image = (CircleImageView) item.findViewById(R.id.iv_icon);
            tv_tag = (TextView) item.findViewById(R.id.tv_tag);
            tv_address = (TextView) item.findViewById(R.id.tv_address);
            tv_about = (TextView) item.findViewById(R.id.tv_about);
            pop_btn = (ImageView) item.findViewById(R.id.img_arrow);
        }
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the UI thread. The
     * matches field carries the full records from the first to the second.
     */
    class ExtraFilter extends Filter {

        /**
         * Full records behind the filtered rows, found on the worker thread.
         */
        private final ArrayList<MapData> matches = new ArrayList<MapData>();

        protected void publishResults(CharSequence constraint, FilterResults results) {

            // On the UI thread, search_data gets the matches and the filtered list becomes the
            // shared cList.
            ActivitySearch.search_data.clear();
            ActivitySearch.search_data.addAll(matches);
            // From here on, getCount, getItem and the Delete action all work on the filtered list.
            ExtraBaseAdapter.cList = (ArrayList<MapData>) results.values;
            ExtraBaseAdapter.this.notifyDataSetChanged();
        }

        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            ArrayList<MapData> FilteredArrList = new ArrayList<MapData>();

            if (cList == null) {
                cList = new ArrayList<MapData>(cList);
            }

            // A null or empty query skips matching and returns cList unchanged.
            if (constraint != null && constraint.length() != 0) {
                         /*
                          * HERE WE APPLY OUR FILTERING LOGIC
                          */
                CharSequence filterString = constraint.toString().toLowerCase();
                // matches, later search_data, is rebuilt in step with the filtered rows. Entry i is
                // the full record behind filtered row i, which the popup menu reads by position.
                // Each search runs over a copy of every entry, so a changed text can widen the rows.
                List<MapData> entries = new ArrayList<MapData>(ActivitySearch.map_data);
                matches.clear();
                // A record matches if its tag name, tag type, address, city, state or note begins
                // with the lowercased query. Only prefixes count: query "Ma" matches city
                // "Madrid", but "dri" matches nothing in it. Country and photo are not checked.
                for (int i = 0; i < entries.size(); i++) {
                    String tag_type = entries.get(i).getTag_type();
                    String tag_name = entries.get(i).getTag_name();
                    String photo = entries.get(i).getPhoto();
                    String address = entries.get(i).getAddress();
                    String city = entries.get(i).getCity();
                    String state = entries.get(i).getState();
                    String note = entries.get(i).getNote();
                    if (tag_name.toLowerCase().startsWith(filterString.toString())
                            ||tag_type.toLowerCase().startsWith(filterString.toString())
                            ||address.toLowerCase().startsWith(filterString.toString())
                            ||city.toLowerCase().startsWith(filterString.toString())
                            ||state.toLowerCase().startsWith(filterString.toString())
                            ||note.toLowerCase().startsWith(filterString.toString())) {
                        // The displayed row carries only tag name, photo, address, city and note.
                        // The complete record is kept in matches.
                        MapData shownRow = new MapData(tag_name,photo,address,city,note);
                        // The display row and the full record are added together, so both lists
                        // keep the same index order.
                        FilteredArrList.add(shownRow);
                        matches.add(entries.get(i));
                    }
                }
                        /*
                         * HERE WE SET THE FILTERED RESULTS TO OUR FilterResults OBJECT THAT WE RETURN
                         */
                results.count = FilteredArrList.size();
                results.values = FilteredArrList;
            } else {
                        /*
                         * HERE BECAUSE NO FILTER LOGIC APPLIED, WE SIMPLY PASS BACK THE ORIGINAL LIST
                         */
                results.count = cList.size();
                results.values = cList;
            }
            return results;
        }
    }
}
