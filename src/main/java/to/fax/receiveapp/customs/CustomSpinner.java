/*
 * Spinner that tracks whether its dropdown is open and reports opening and closing to an optional
 * listener. performClick marks the spinner open before the base class shows the dropdown. The
 * window regaining focus while the spinner is open counts as the close, which resets the flag and
 * notifies the listener.
 */
package to.fax.receiveapp.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public final class CustomSpinner extends Spinner {

    public interface SpinnerEventsListener {

        void onSpinnerOpened(Spinner spin);

        void onSpinnerClosed(Spinner spin);

    }

    private boolean opened;

    private SpinnerEventsListener spinnerEventsListener;

    public boolean isOpened() {
        return opened;
    }

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Public so callers can close it too; it notifies the listener even if the spinner was not
     * open.
     */
    public void closeSpinner() {
        opened = false;
        if (spinnerEventsListener != null) {
            spinnerEventsListener.onSpinnerClosed(this);
        }
    }

    // Regaining window focus while open means the dropdown was dismissed.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (isOpened() && hasFocus) {
            closeSpinner();
        }
    }

    /**
     * The listener is notified before super.performClick, so it runs before the dropdown appears.
     */
    @Override
    public boolean performClick() {
        opened = true;
        if (spinnerEventsListener != null) {
            spinnerEventsListener.onSpinnerOpened(this);
        }
        return super.performClick();
    }

    public void setSpinnerEventsListener(SpinnerEventsListener onSpinnerEventsListener) {
        this.spinnerEventsListener = onSpinnerEventsListener;
    }

}
