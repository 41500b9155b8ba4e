/*
 * Scan-completion callback for MediaScannerConnection.scanFile that ignores the scanned path and
 * URI.
 */
package app.gallery2;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanNoOpListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public final void onScanCompleted(String str, Uri uri) {

    }
}
