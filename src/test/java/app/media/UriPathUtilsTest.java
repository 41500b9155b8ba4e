/*
 * Tests UriPathUtils.getFilePath on plain Uris and on documents from the downloads provider. A
 * file Uri gives its path and an https Uri yields null. For downloads, an id with the raw: prefix
 * gives the path after it, while an msf: id yields null here.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.provider.DocumentsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class UriPathUtilsTest {

    @Test
    public void filePathOfAFileUriAndNoneForAnUnknownScheme() {
        assertEquals("/sdcard/Pictures/a.jpg",
                UriPathUtils.getFilePath(RuntimeEnvironment.getApplication(), Uri.parse("file:///sdcard/Pictures/a.jpg")));
        assertNull(UriPathUtils.getFilePath(RuntimeEnvironment.getApplication(), Uri.parse("https://example.com/a.jpg")));
    }

    @Test
    public void aDownloadsDocumentGivenAsARawPathOrAPrefixedId() {
        String downloads = "com.android.providers.downloads.documents";
        // A downloads provider is registered with the package manager and declares the documents
        // provider interface, so Android treats the Uris built below as documents of a known
        // provider.
        ProviderInfo provider = new ProviderInfo();
        provider.authority = downloads;
        provider.packageName = "com.android.providers.downloads";
        provider.name = "DownloadStorageProvider";
        ComponentName component = new ComponentName(provider.packageName, provider.name);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addOrUpdateProvider(provider);
        packages.addIntentFilterForProvider(component, new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));

        // The raw: prefix is stripped and the rest comes back as the path.
        assertEquals("/storage/emulated/0/Download/a.jpg", UriPathUtils.getFilePath(RuntimeEnvironment.getApplication(),
                DocumentsContract.buildDocumentUri(downloads, "raw:/storage/emulated/0/Download/a.jpg")));
        // An msf: id carries no path, and no lookup in this setup gives one, so the result is
        // null.
        assertNull(UriPathUtils.getFilePath(RuntimeEnvironment.getApplication(), DocumentsContract.buildDocumentUri(downloads, "msf:42")));
    }
}
