/*
 * Feeds a ViewPager with one full-page image for each Uri in imageUrls. Each page is inflated from
 * item_viewpager, attached to the pager, and its image view is loaded with FIT scaling options.
 * The inflated root serves both as the page key and as the page view. That is why isViewFromObject
 * compares the two directly and destroyItem removes that same root.
 */
package app.gallery

import adapters.ImageAdapter

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.dorneza.photo.compressor.reduce.size.R
import com.bumptech.glide.b_2
import com.bumptech.glide.l_2

import pager.BasePagerAdapter

import request.ImageRequestOptions

import scaling.FitTransformation
import scaling.ScaleStrategy

class ImagePagerAdapter(
    @JvmField val imageAdapter: ImageAdapter
) : BasePagerAdapter() {
    @JvmField
    var imageUrls: List<Uri> = emptyList()

    override fun getCount(): Int = imageUrls.size

    override fun isViewFromObject(view: View, targetObject: Any): Boolean = view == targetObject

    /**
     * Inflating with attachToRoot false and then adding the view explicitly makes the returned
     * object the page root rather than the container.
     */
    override fun instantiateItem(container: ViewPager, position: Int): Any =
        LayoutInflater.from(container.context)
            .inflate(R.layout.item_viewpager, container, false).apply {
                container.addView(this)
                findViewById<ImageView>(R.id.img_detail_image).apply {
                    // position must lie within imageUrls, and getCount bounds it by the list size.
                    val uri = imageUrls[position]
                    val options = ImageRequestOptions()
                        .applyScaling(ScaleStrategy.FIT, FitTransformation(), true) as ImageRequestOptions
                    // Drawable request built directly from the request manager of this view's context
                    val requestManager = b_2.f(context)
                    l_2<Drawable>(requestManager.c, requestManager, Drawable::class.java, requestManager.d)
                        .C(uri)
                        .b(options)
                        .z(this)
                }
            }

    override fun destroyItem(container: ViewPager, position: Int, targetObject: Any) {
        // This cast requires the root of item_viewpager to be a ConstraintLayout.
        container.removeView(targetObject as ConstraintLayout)
    }
}
