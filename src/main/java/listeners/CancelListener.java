/*
 * Stateless shared listener, so any dialog can reuse INSTANCE; whichever button is pressed, the
 * dialog is dismissed.
 */
package listeners;

import android.content.DialogInterface;

/**
 * Dialog button that only closes its dialog.
 */
public final class CancelListener implements DialogInterface.OnClickListener {
    public static final CancelListener INSTANCE = new CancelListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
