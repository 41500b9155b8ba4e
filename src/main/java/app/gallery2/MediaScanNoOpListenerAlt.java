/*
 * Empty scan-completion callback, the same as MediaScanNoOpListener; DeleteImageListener passes
 * this one while SaveImageListener passes the other.
 */
package app.gallery2;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanNoOpListenerAlt implements MediaScannerConnection.OnScanCompletedListener {

    @Override // android.media.MediaScannerConnection.OnScanCompletedListener
    public final void onScanCompleted(String str, Uri uri) {

    }
}
