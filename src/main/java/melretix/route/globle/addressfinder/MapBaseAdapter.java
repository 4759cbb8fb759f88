/*
 * Backs a list of saved places (MapData), reusing row views through a tag-held MyViewHolder and
 * decoding each row's Base64 photo into a bitmap. Each row's arrow opens a popup whose menu
 * depends on AppHelper.fav_data_checker. Its items edit, delete or favourite the entry, either by
 * copying fields into static AppHelper values or by calling FavDataHandler and DatabaseHandler.
 * getFilter narrows the shown list by prefix match against a snapshot, cList, taken on the first
 * filtering; removeRow keeps that snapshot in step with deletions, so both lists share the same
 * row objects.
 */
package melretix.route.globle.addressfinder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MapBaseAdapter extends BaseAdapter {
	/**
	 * The list currently shown. The constructor keeps the caller's list and publishResults swaps
	 * in filtered lists, so getCount and getItem read whichever list is current.
	 */
	ArrayList<MapData> myList = new ArrayList<MapData>();
	FavDataHandler dbHandler;
	LayoutInflater inflater;
	Context context;
	private String add_fav = "Added to Favourite";
	private String rem_fav = "Remove Favourite";
	private int user_id;
	/**
	 * Full, unfiltered copy taken on the first performFiltering call; null until then.
	 */
	List<MapData> cList;
	private int popup_checker;


	/******
	 *
	 * Constructor
	 ******/
	public MapBaseAdapter(Context context, ArrayList<MapData> myList) {
		this.myList = myList;
		this.context = context;
		inflater = LayoutInflater.from(this.context);

	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public MapData getItem(int pos) {
		return myList.get(pos);

	}

	@Override
	public long getItemId(int pos) {
		return 0;

	}

	/**********
	 * ViewHolder
	 **********/
	private class MyViewHolder {
		private TextView tv_tag;
		private TextView tv_address;
		private TextView tv_about;
		private CircleImageView ci_image;
		private ImageView pop_btn;


		public MyViewHolder(View item) {
			ci_image = (CircleImageView) item.findViewById(R.id.iv_icon);
			tv_tag = (TextView) item.findViewById(R.id.tv_tag);
			tv_address = (TextView) item.findViewById(R.id.tv_address);
			tv_about = (TextView) item.findViewById(R.id.tv_about);
			pop_btn = (ImageView) item.findViewById(R.id.img_arrow);

		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		MyViewHolder mViewHolder;
		// Inflates and attaches a holder only for a new row; a recycled convertView already
		// carries its MyViewHolder as its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.child_list_item, parent, false);
			mViewHolder = new MyViewHolder(convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (MyViewHolder) convertView.getTag();
		}

		final MapData currentMapData = getItem(position);

		dbHandler = new FavDataHandler(context);

		mViewHolder.tv_tag.setText("Tag Name : " + currentMapData.getTag_name());
		mViewHolder.tv_address.setText("Address : " + currentMapData.getAddress());
		// StringToBitMap returns null when decoding fails, which leaves the image view without a
		// bitmap.
		mViewHolder.ci_image.setImageBitmap(StringToBitMap(currentMapData.getPhoto()));
		// These statics are overwritten on every bind, so they hold the photo of whichever row was
		// bound most recently.
		AppHelper.ci_img = currentMapData.getPhoto();
		AppHelper.click_bmp = StringToBitMap(currentMapData.getPhoto());
		mViewHolder.tv_about.setText("About : " + currentMapData.getNote());

		mViewHolder.pop_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Records the tapped row's id and reloads all saved places into AppHelper.map_data
				// before the menu opens.
				AppHelper.user_id = currentMapData.getUser_id();
				notifyDataSetChanged();

				AppHelper.map_data = dbHandler.Get_MapDatas();

				PopupMenu popup = new PopupMenu(context, v);

				// A nonzero checker selects popup_fav, otherwise popup; each title below is
				// matched by exact text against whichever menu was inflated.
				if (AppHelper.fav_data_checker != 0) {
					popup.getMenuInflater().inflate(R.menu.popup_fav, popup.getMenu());
				} else {
					popup.getMenuInflater().inflate(R.menu.popup, popup.getMenu());

				}

				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {

						// Open/Edit copies every field into the AppHelper insert_* statics and
						// sets update_check to 1, passing the row to ActivityNewTag through those
						// statics rather than Intent extras.
						if (item.getTitle().equals("Open/Edit")) {

							final MapData editmap = getItem(position);
							AppHelper.insert_id = editmap.getUser_id();
							AppHelper.insert_tag_type = editmap.getTag_type();
							AppHelper.insert_tag_name = editmap.getTag_name();
							AppHelper.insert_address = editmap.getAddress();
							AppHelper.insert_city = editmap.getCity();
							AppHelper.insert_state = editmap.getState();
							AppHelper.insert_country = editmap.getCountry();
							AppHelper.insert_note = editmap.getNote();
							AppHelper.insert_photo = editmap.getPhoto();
							AppHelper.insert_latitude = editmap.getLatittude();
							AppHelper.insert_longitude = editmap.getLongitude();
							AppHelper.update_check = 1;

							context.startActivity(new Intent(context, ActivityNewTag.class));

						}
						if (item.getTitle().equals("Delete")) {

							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setMessage("Do you want to remove?");
							builder.setCancelable(false);

							// Both branches delete the row's user id from the favourites table;
							// only the non-favourite branch also deletes it through
							// DatabaseHandler, and only the favourite branch shows a toast.
							builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {

									if (AppHelper.fav_data_checker != 0) {

										FavDataHandler favHandler = new FavDataHandler(context);

										int user_id = getItem(position).getUser_id();
										favHandler.Delete_MapData(user_id);
										// The row is removed before notifyDataSetChanged, so the
										// list is already shorter when the view redraws.
										removeRow(position);
										notifyDataSetChanged();
										Toast.makeText(context, "Deleted from favourite", Toast.LENGTH_LONG).show();
									} else {

										DatabaseHandler mapHandler = new DatabaseHandler(context);
										FavDataHandler favHandler = new FavDataHandler(context);
										int id_delete = getItem(position).getUser_id();

										mapHandler.Delete_MapData(id_delete);
										favHandler.Delete_MapData(id_delete);
										removeRow(position);
										notifyDataSetChanged();

									}
								}
							});
							builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
							AlertDialog alert = builder.create();
							alert.show();

						}
						if (item.getTitle().equals("Add to Favourite")) {

							FavDataHandler favDataHandler = new FavDataHandler(context);
							final MapData mapdata = getItem(position);
							AppHelper.fav_id = mapdata.getUser_id();
							AppHelper.tag_type = mapdata.getTag_type();
							AppHelper.t_name = mapdata.getTag_name();
							AppHelper.tag_photo = mapdata.getPhoto();
							AppHelper.address = mapdata.getAddress();
							AppHelper.city = mapdata.getCity();
							AppHelper.state = mapdata.getState();
							AppHelper.country = mapdata.getCountry();
							AppHelper.note = mapdata.getNote();
							// parseDouble throws NumberFormatException for text that is not a
							// number, and this happens before Add_MapData runs.
							AppHelper.latitude = Double.parseDouble(mapdata.getLatittude());
							AppHelper.longitude = Double.parseDouble(mapdata.getLongitude());
							// The new favourite reuses the source row's id, so a later
							// Delete_MapData with that id removes it from both tables.
							favDataHandler.Add_MapData(new MapData(AppHelper.fav_id, AppHelper.tag_type, AppHelper.t_name, AppHelper.tag_photo,
									AppHelper.address, AppHelper.city, AppHelper.state, AppHelper.country, AppHelper.note,
									mapdata.getLatittude(), mapdata.getLongitude()));

							Toast.makeText(context, "Added to Favourite", Toast.LENGTH_LONG).show();
							// Clears the list that was loaded into AppHelper.map_data when the
							// popup opened.
							AppHelper.map_data.clear();
							notifyDataSetChanged();

						}
						// Returns true for every item, marking the click as handled even when no
						// title matched.
						return true;
					}
				});
				popup.show();
			}
		});

		return convertView;
	}


	/**
	 * Removes the row from the list shown, and from the filter's snapshot if one was taken, so
	 * that clearing the filter does not bring the entry back.
	 */
	private void removeRow(int position) {
		// List.remove(int) returns the removed object, and cList.remove(Object) drops that same
		// entry by equals. For example, deleting the 2nd row of a filtered view of 3 also removes
		// it from a snapshot of 10, leaving 9.
		MapData removed = myList.remove(position);
		if (cList != null) {
			cList.remove(removed);
		}
	}

	/* Function to convert string to Bitmap */

	public Bitmap StringToBitMap(String encodedString) {

		try {
			// Any exception, such as invalid Base64 or a null string, yields null instead;
			// BitmapFactory also returns null for bytes that are not an image.
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
		} catch (Exception e) {
			e.getMessage();
			return null;
		}

	}

	public Filter getFilter() {
		return new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
										  Filter.FilterResults results) {
				// publishResults runs on the UI thread after performFiltering finishes on a worker
				// thread; the unchecked cast holds because both branches store an ArrayList.
				myList = (ArrayList<MapData>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected Filter.FilterResults performFiltering(
					CharSequence constraint) {
				Filter.FilterResults results = new Filter.FilterResults();
				ArrayList<MapData> FilteredArrList = new ArrayList<MapData>();
				// The snapshot is taken once, from the list shown at that moment, and reused for
				// every later query.
				if (cList == null) {
					cList = new ArrayList<MapData>(myList);
				}

				// A null or empty query restores the full snapshot, so myList then refers to cList
				// itself.
				if (constraint == null || constraint.length() == 0) {
					results.count = cList.size();
					results.values = cList;
				} else {
					// The query is lower-cased once, and each field is lower-cased and must start
					// with it. For example, the query "Ho" becomes "ho" and matches the tag name
					// "Home" or the city "Houston", but not the address "12 Home St".
					constraint = constraint.toString().toLowerCase();
					for (int i = 0; i < cList.size(); i++) {
						String tag_type = cList.get(i).getTag_type();
						String tag_name = cList.get(i).getTag_name();
						String address = cList.get(i).getAddress();
						String city = cList.get(i).getCity();
						String state = cList.get(i).getState();
						String note = cList.get(i).getNote();


						// to search and pass the array list
						if (tag_name.toLowerCase().startsWith(constraint.toString())
								|| tag_type.toLowerCase().startsWith(constraint.toString()) || address.toLowerCase().startsWith(constraint.toString())
								|| city.toLowerCase().startsWith(constraint.toString())
								|| state.toLowerCase().startsWith(constraint.toString()) || note.toLowerCase().startsWith(constraint.toString())) {
							FilteredArrList.add(cList.get(i));
						}
					}
					results.count = FilteredArrList.size();
					results.values = FilteredArrList;
				}
				return results;
			}
		};
	}
}
