/*
 * Holds the icon and name views of one grid item, looked up once when the holder is made so
 * binding does not search the item layout again.
 */
package melretix.route.globle.addressfinder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One ad of the exit screen's grid: its icon and its name.
 */
public class HAdViewHolderView extends RecyclerView.ViewHolder {

	ImageView appicon;
	TextView appname;

	public HAdViewHolderView(View itemView) {
		super(itemView);
		appicon = (ImageView) itemView.findViewById(R.id.appicon);
		appname = (TextView) itemView.findViewById(R.id.appname);
	}
}
