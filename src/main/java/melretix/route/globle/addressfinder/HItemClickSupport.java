/*
 * Turns taps on a RecyclerView's item views into calls that carry the item's adapter position.
 * addTo hooks a listener onto child attachment that gives every attached item the same click
 * listener. That listener asks the RecyclerView for the tapped view's holder and passes its
 * position to whichever listener setOnItemClickListener stored last.
 */
package melretix.route.globle.addressfinder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Tells a listener which item of a RecyclerView was tapped, by its adapter position.
 */
public class HItemClickSupport {

	private final RecyclerView mRecyclerView;
	private OnItemClickListener mOnItemClickListener;

	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Taps made before a listener is set are dropped.
			if (mOnItemClickListener != null) {
				// getAdapterPosition accounts for pending adapter changes, and while those are not
				// yet laid out it can be RecyclerView.NO_POSITION (-1), which is passed on
				// unchanged.
				int position = mRecyclerView.getChildViewHolder(v).getAdapterPosition();
				mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
			}
		}
	};

	private HItemClickSupport(RecyclerView recyclerView) {
		mRecyclerView = recyclerView;
		// Every item view that the RecyclerView attaches gets the click listener.
		mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			@Override
			public void onChildViewAttachedToWindow(View view) {
				view.setOnClickListener(mOnClickListener);
			}

			@Override
			public void onChildViewDetachedFromWindow(View view) {
			}
		});
	}

	public static HItemClickSupport addTo(RecyclerView view) {
		return new HItemClickSupport(view);
	}

	public HItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
		return this;
	}

	public interface OnItemClickListener {

		void onItemClicked(RecyclerView recyclerView, int position, View v);
	}
}
