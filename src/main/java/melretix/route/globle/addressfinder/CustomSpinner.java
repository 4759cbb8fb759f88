/*
 * A spinner that puts a hint in front of its values and reports to a listener when its list opens
 * and when it closes. performClick raises a flag and reports the opening. The next time the window
 * regains focus while that flag is set, the flag is cleared and the closing is reported, so each
 * opening is followed by at most one closing report.
 */
package melretix.route.globle.addressfinder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * Spinner whose entry 0 is a hint, followed by the given values. It tells its listener when its
 * list opens and when it closes again.
 */
public class CustomSpinner extends Spinner {

    private OnSpinnerEventsListener mListener;
    private boolean mOpenInitiated = false;

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initializeStringValues(String[] values, String hint) {
        // One slot more than the values: with values {"A","B"} and hint "Pick", entries becomes
        // {"Pick","A","B"}, so a value's spinner position is its index in values plus one.
        String[] entries = new String[values.length + 1];
        entries[0] = hint;
        System.arraycopy(values, 0, entries, 1, values.length);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, entries);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }

    public void setSpinnerEventsListener(OnSpinnerEventsListener onSpinnerEventsListener) {
        mListener = onSpinnerEventsListener;
    }

    @Override
    public boolean performClick() {
        // The list opens on a click.
        mOpenInitiated = true;
        if (mListener != null) {
            mListener.onSpinnerOpened();
        }
        return super.performClick();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // The open list holds the focus; it comes back to this window when the list closes.
        super.onWindowFocusChanged(hasWindowFocus);
        // The flag keeps focus changes that follow no opening, such as the whole screen regaining
        // focus, from being reported as a closing.
        if (mOpenInitiated && hasWindowFocus) {
            mOpenInitiated = false;
            if (mListener != null) {
                mListener.onSpinnerClosed();
            }
        }
    }

    public interface OnSpinnerEventsListener {

        void onSpinnerOpened();

        void onSpinnerClosed();
    }
}
