/*
 * Runs one of four UI follow-ups picked by an integer kind, casting target to the type that kind
 * expects. Kind 0 moves a CompressionActivity through its selected images one step at a time. It
 * records the finished output, then either compresses the next image or hands all collected paths
 * to ResultStore and opens ResultActivity. Kinds 1 to 3 show an offline toast, stop a swipe
 * refresh, or hide a progress bar.
 */
package app.compress

import android.content.Intent
import android.view.View
import android.widget.Toast

import androidx.core.widget.ContentLoadingProgressBar

import app.media.ResultStore

import com.dorneza.photo.compressor.reduce.size.Activities.CompressionActivity
import com.dorneza.photo.compressor.reduce.size.Activities.MainActivity
import com.dorneza.photo.compressor.reduce.size.Activities.MyCompressedImages
import com.dorneza.photo.compressor.reduce.size.Activities.ResultActivity
import com.dorneza.photo.compressor.reduce.size.R

/**
 * target must be of the class that matches kind, or the cast throws; any kind other than 0 to 3
 * does nothing.
 */
class BackgroundTask(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                with(target as CompressionActivity) {
                    try {
                        if (outputPath != "") pathList!!.add(outputPath)
                        updateStatusText()
                        // With 3 selected images, index 0 and index 1 each advance and compress
                        // again; at index 2 the check 2 < 2 is false, so the results are saved.
                        if (currentIndex < MainActivity.selectedImages.size - 1) {
                            currentIndex++
                            runCompression()
                        } else {
                            ResultStore.getInstance(this)
                            ResultStore.saveResults(pathList)
                            val intent = Intent(this, ResultActivity::class.java).apply {
                                putExtra("type", comingFrom)
                            }
                            startActivity(intent)
                            finish()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            1 -> {
                (target as MainActivity).apply {
                    Toast.makeText(this, getString(R.string.no_one_is_available_offline),
                        Toast.LENGTH_SHORT).show()
                }
            }
            2 -> {
                (target as MyCompressedImages).swipeRefreshLayout.isRefreshing = false
            }
            3 -> {
                (target as ContentLoadingProgressBar).visibility = View.GONE
            }
        }
    }
}
