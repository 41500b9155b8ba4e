// Stand-in for the album picker library's settings holder (read by AlbumActivity).
package picker

import android.graphics.drawable.Drawable
import imageloading.GlideAdapter

object PickerSettings {
    var imageAdapter: GlideAdapter? = null
    var reachLimitAutoClose = false
    var maxCount = 10
    var pickerColumnCount = 4
    var actionBarColor = 0xFF3F51B5.toInt()
    var statusBarColor = 0xFF303F9F.toInt()
    var actionBarTitleColor = 0xFFFFFFFF.toInt()
    var albumPortraitColumns = 1
    var albumLandscapeColumns = 2
    var lightStatusBar = false
    var okButtonDrawable: Drawable? = null
    var allDoneButtonDrawable: Drawable? = null
    var allViewTitle = ""
    var actionBarTitle = ""
    var messageLimitReached = ""
    var messageNothingSelected = ""
    var premiumUser = false
    var cameraEnabled = false
    /** Int.MAX_VALUE means "not set". */
    var albumThumbnailSize = Int.MAX_VALUE

    /** Puts every setting back to its default. */
    fun refresh() {
        imageAdapter = null
        reachLimitAutoClose = false
        maxCount = 10
        pickerColumnCount = 4
        actionBarColor = 0xFF3F51B5.toInt()
        statusBarColor = 0xFF303F9F.toInt()
        actionBarTitleColor = 0xFFFFFFFF.toInt()
        albumPortraitColumns = 1
        albumLandscapeColumns = 2
        lightStatusBar = false
        okButtonDrawable = null
        allDoneButtonDrawable = null
        allViewTitle = ""
        actionBarTitle = ""
        messageLimitReached = ""
        messageNothingSelected = ""
        premiumUser = false
        cameraEnabled = false
        albumThumbnailSize = Int.MAX_VALUE
    }
}
