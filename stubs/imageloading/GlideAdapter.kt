// Stand-in for the album picker's Glide image adapter: loads picker thumbnails with Glide.
package imageloading

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** [cornerRadiusDp] rounds the thumbnails' corners (0 = square corners). */
class GlideAdapter(val cornerRadiusDp: Int) {

    /** Loads [uri] into [imageView], centre-cropped to fill it. */
    fun loadImage(imageView: ImageView, uri: Uri) {
        val radiusPx = (cornerRadiusDp * imageView.resources.displayMetrics.density).toInt()
        val request = Glide.with(imageView).load(uri)
        if (radiusPx > 0) {
            request.transform(CenterCrop(), RoundedCorners(radiusPx)).into(imageView)
        } else {
            request.centerCrop().into(imageView)
        }
    }
}
