package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UriPathUtilsTest {

    @Test
    public void filePathOfAFileUriAndNoneForAnUnknownScheme() {
        assertEquals("/sdcard/Pictures/a.jpg",
                UriPathUtils.getFilePath(RuntimeEnvironment.getApplication(), Uri.parse("file:///sdcard/Pictures/a.jpg")));
        assertNull(UriPathUtils.getFilePath(RuntimeEnvironment.getApplication(), Uri.parse("https://example.com/a.jpg")));
    }
}
