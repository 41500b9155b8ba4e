// Stand-in for the album picker library's picker screen: a grid of the device's images to choose from.
package com.sangcomz.fishbun.ui.album.ui

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import imageloading.GlideAdapter
import picker.PickerSettings

/**
 * Lists MediaStore images newest first. Tapping a cell (or [toggle]) selects/deselects it, up to
 * PickerSettings.maxCount; the Done button (id android.R.id.button1, or [done]) returns RESULT_OK
 * with the chosen content Uris as the ParcelableArrayList extra [EXTRA_PATHS].
 */
class AlbumActivity : AppCompatActivity() {

    private val images = ArrayList<Uri>()
    private val selected = ArrayList<Uri>()
    private lateinit var grid: GridView
    private lateinit var countText: TextView
    private val adapter = ImageGridAdapter()

    /** Every image offered, in grid order. */
    val imageUris: List<Uri> get() = images

    /** The chosen images, in the order they were tapped. */
    val selectedUris: List<Uri> get() = selected

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.getParcelableArrayList<Uri>(STATE_SELECTED)?.let { selected.addAll(it) }
        title = PickerSettings.actionBarTitle
        window.statusBarColor = PickerSettings.statusBarColor
        if (PickerSettings.lightStatusBar) {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // The library's AlbumActivity lists albums and leaves an album's images to a separate
        // picker screen. This stub skips the album list, shows every image in one grid and returns
        // the selection straight from this screen.
        setContentView(buildViews())
        loadImages()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(STATE_SELECTED, ArrayList(selected))
    }

    private fun buildViews(): View {
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL

        val bar = LinearLayout(this)
        bar.orientation = LinearLayout.HORIZONTAL
        bar.gravity = Gravity.CENTER_VERTICAL
        bar.setBackgroundColor(PickerSettings.actionBarColor)
        bar.setPadding(dp(16), dp(8), dp(8), dp(8))

        val titles = LinearLayout(this)
        titles.orientation = LinearLayout.VERTICAL
        val titleText = TextView(this)
        titleText.id = android.R.id.title
        titleText.text = PickerSettings.actionBarTitle
        titleText.setTextColor(PickerSettings.actionBarTitleColor)
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        titles.addView(titleText)
        countText = TextView(this)
        countText.id = android.R.id.summary
        countText.setTextColor(PickerSettings.actionBarTitleColor)
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        titles.addView(countText)
        bar.addView(titles, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))

        val doneButton = Button(this)
        doneButton.id = android.R.id.button1
        doneButton.text = "Done"
        PickerSettings.okButtonDrawable?.let { doneButton.background = it.constantState?.newDrawable() ?: it }
        doneButton.setOnClickListener { done() }
        bar.addView(doneButton, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(bar, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        grid = GridView(this)
        grid.id = android.R.id.list
        grid.numColumns = maxOf(1, PickerSettings.pickerColumnCount)
        grid.stretchMode = GridView.STRETCH_COLUMN_WIDTH
        grid.horizontalSpacing = dp(2)
        grid.verticalSpacing = dp(2)
        grid.adapter = adapter
        root.addView(grid, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        val empty = TextView(this)
        empty.id = android.R.id.empty
        empty.gravity = Gravity.CENTER
        empty.text = "No images"
        root.addView(empty, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        grid.emptyView = empty
        return root
    }

    private fun loadImages() {
        images.clear()
        try {
            contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID),
                null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC"
            )?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                while (cursor.moveToNext()) {
                    images.add(ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(idColumn)))
                }
            }
        } catch (e: Exception) {
            // no permission or no media provider: the grid stays empty
            e.printStackTrace()
        }
        selected.retainAll(images.toSet())
        refresh()
    }

    /** Selects or deselects the image at [position]; returns whether it is now selected. */
    fun toggle(position: Int): Boolean {
        val uri = images[position]
        if (selected.remove(uri)) {
            refresh()
            return false
        }
        val max = PickerSettings.maxCount
        if (max > 0 && selected.size >= max) {
            Toast.makeText(this, PickerSettings.messageLimitReached, Toast.LENGTH_SHORT).show()
            return false
        }
        selected.add(uri)
        refresh()
        if (PickerSettings.reachLimitAutoClose && max > 0 && selected.size == max) done()
        return true
    }

    /** Returns the selection to the caller; with nothing chosen shows a message, stays, and returns false. */
    fun done(): Boolean {
        if (selected.isEmpty()) {
            Toast.makeText(this, PickerSettings.messageNothingSelected, Toast.LENGTH_SHORT).show()
            return false
        }
        val data = Intent()
        data.putParcelableArrayListExtra(EXTRA_PATHS, ArrayList(selected))
        setResult(Activity.RESULT_OK, data)
        finish()
        return true
    }

    private fun refresh() {
        val max = PickerSettings.maxCount
        val all = PickerSettings.allViewTitle
        val count = if (max > 0) "${selected.size}/$max" else "${selected.size}"
        countText.text = if (all.isEmpty()) count else "$all ($count)"
        adapter.notifyDataSetChanged()
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    /** A cell as tall as it is wide. */
    private class SquareCell(context: Context) : FrameLayout(context) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        }
    }

    private class CellHolder(val image: ImageView, val badge: TextView) {
        var shown: Uri? = null
    }

    private inner class ImageGridAdapter : BaseAdapter() {
        override fun getCount() = images.size
        override fun getItem(position: Int) = images[position]
        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val cell = convertView ?: newCell()
            val holder = cell.tag as CellHolder
            val uri = images[position]
            if (holder.shown != uri) {
                holder.shown = uri
                holder.image.setImageDrawable(null)
                (PickerSettings.imageAdapter ?: GlideAdapter(0)).loadImage(holder.image, uri)
            }
            val order = selected.indexOf(uri)
            holder.badge.visibility = if (order >= 0) View.VISIBLE else View.GONE
            holder.badge.text = (order + 1).toString()
            holder.image.alpha = if (order >= 0) 0.6f else 1f
            cell.isSelected = order >= 0
            cell.setOnClickListener { toggle(position) }
            return cell
        }

        private fun newCell(): View {
            val cell = SquareCell(this@AlbumActivity)
            val image = ImageView(this@AlbumActivity)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.setBackgroundColor(Color.LTGRAY)
            cell.addView(image, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            val badge = TextView(this@AlbumActivity)
            badge.gravity = Gravity.CENTER
            badge.setTextColor(Color.WHITE)
            badge.setBackgroundColor(PickerSettings.actionBarColor)
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            val badgeParams = FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP or Gravity.END)
            badgeParams.setMargins(dp(4), dp(4), dp(4), dp(4))
            cell.addView(badge, badgeParams)
            cell.tag = CellHolder(image, badge)
            return cell
        }
    }

    companion object {
        /** Result extra: ArrayList<Uri> of the chosen images. */
        const val EXTRA_PATHS = "intent_path"
        private const val STATE_SELECTED = "picker_selected"
    }
}
