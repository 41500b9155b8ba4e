/*
 * Runs one compress, convert, resize or advanced job on the current entry of
 * MainActivity.selectedImages. onCreate reads the intent's "coming_from" mode and that mode's
 * extras into fields, then calls runCompression. runCompression sets currentItem, builds a unique
 * output path in the app's TempImages folder, works out quality, output format and target size
 * from the mode, and then launches a lifecycleScope coroutine. That coroutine runs
 * Compressor.compress with a patch object built from this activity and then posts a BackgroundTask
 * that also receives the activity. The fields are the shared state between these steps. Errors are
 * caught and printed, and a failure before the launch ends the run with nothing started.
 */
package com.dorneza.photo.compressor.reduce.size.Activities

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dorneza.photo.compressor.reduce.size.R
import app.compress.BackgroundTask
import app.compress.CompressionSettings
import app.compress.FormatSetter
import app.compress.ProxyFunction
import model.ImageItem
import id.zelory.compressor.Compressor
import java.io.File
import kotlinx.coroutines.launch

class CompressionActivity : AppCompatActivity() {


    /**
     * Set at the start of each runCompression; buildOutputPath, chooseCompressFormat and the
     * coroutines read it, so they must run after that assignment.
     */
    var currentItem: ImageItem? = null
    var currentIndex: Int = 0
    lateinit var statusView: TextView

    lateinit var pathList: ArrayList<String>

    /**
     * Zero means no size was worked out; the option 4 and compress/resize launch paths only start
     * when both values are non-zero.
     */
    var targetWidth = 0
    var targetHeight = 0
    /**
     * Holds the "size" extra, read only for option 4 and compared against the item's own size
     * there.
     */
    var originalSize = 0L

    /**
     * Stays -1 unless the "option_id" extra sets it or convert maps a quality back to it; 1 to 3
     * are presets and 4 is the size-based mode.
     */
    var optionId = -1


    var outputPath = ""

    var comingFrom = ""

    /**
     * Used only by resize and advance, as an integer divisor of the item's width and height.
     */
    var divider = 1
    var quality = 80

    /**
     * Keeps this JPEG default unless onCreate (convert) or chooseCompressFormat changes it.
     */
    var compressFormat = Bitmap.CompressFormat.JPEG


    /**
     * For example, currentIndex 0 with three selected images in convert mode gives "converted 1 of
     * 3 image(s).".
     */
    fun updateStatusText() {
        val text = if (comingFrom == "convert") "converted" else "compressed"
        statusView.text =
            "${text} ${currentIndex + 1} of ${MainActivity.selectedImages.size} image(s)."
    }

    /**
     * The first try block fills in settings and returns on any error; the second picks one of
     * three launch paths: convert, option 4, or any other mode with a non-zero target size.
     */
    fun runCompression() {
        val scope = lifecycleScope

        val converting = comingFrom == "convert"

        try {


            currentItem = MainActivity.selectedImages[currentIndex]

            outputPath = buildOutputPath()


            // Resize and advance also pass here, since their optionId stays -1; only compress maps
            // the option to a quality.
            if (optionId != 4 && !converting) {


                try {
                    if (comingFrom == "compress")
                    {

                        when (optionId) {
                            1 -> {
                                quality = 50
                            }

                            2 -> {
                                quality = 80
                            }

                            3 -> {
                                quality = 75
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                chooseCompressFormat()
                computeTargetSize()


            }

            // Convert maps its quality back onto the preset option so computeTargetSize can reuse
            // the preset sizes; any other non-zero quality leaves optionId at -1 and the target
            // size at 0.
            if (converting && quality != 0) {

                when (quality) {
                    50 -> {
                        optionId = 1
                    }

                    80 -> {
                        optionId = 2

                    }

                    75 -> {
                        optionId = 3

                    }
                }
                computeTargetSize()
            }


        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        try {

            if (converting) {
                // lifecycleScope is tied to this activity, so the work is cancelled when the
                // activity is destroyed.
                scope.launch {

                    val imageFile = File(currentItem!!.path)

                    // A quality of 0 picks FormatSetter and skips the size calculation above.
                    if (quality == 0) {
                        Compressor.compress(
                            this@CompressionActivity,
                            imageFile,
                            compressionPatch = FormatSetter(this@CompressionActivity)
                        )
                    } else {
                        Compressor.compress(
                            this@CompressionActivity,
                            imageFile,
                            compressionPatch = CompressionSettings(
                                this@CompressionActivity
                            )
                        )
                    }

                    // Runs only after compress returns, because the suspend call finishes before
                    // this line.
                    runOnUiThread(BackgroundTask(this@CompressionActivity, 0))
                }
            } else if (optionId == 4) {


                val imageItem = MainActivity.selectedImages[currentIndex]

                val originalWidth = imageItem.width
                val originalHeight = imageItem.height
                val originalFileSize = imageItem.size

                // The percentage of the item's file size that the requested size makes up; for
                // example 150000 of 2000000 bytes gives 7.5, which takes the quarter-size branch,
                // and a zero item size gives 0.0 with the same result.
                val difference = if (originalFileSize == 0L) 0.0 else
                    ((originalSize * 100.0) / originalFileSize)


                if (difference <= 10.0) {
                    targetWidth = (originalWidth * 0.25).toInt()
                    targetHeight = (originalHeight * 0.25).toInt()
                    quality = 50
                } else {
                    targetWidth = (originalWidth * 0.5).toInt()
                    targetHeight = (originalHeight * 0.5).toInt()
                    quality = 80
                }

                // Very small images can round to zero, for example 3 px times 0.25 gives 0, and
                // then nothing is launched.
                if (targetWidth != 0 && targetHeight != 0) {
                    scope.launch {

                        val imageFile = File(currentItem!!.path)

                        Compressor.compress(
                            this@CompressionActivity,
                            imageFile,
                            compressionPatch = ProxyFunction(
                                this@CompressionActivity, 0
                            )
                        )

                        runOnUiThread(BackgroundTask(this@CompressionActivity, 0))
                    }
                }
            } else if (targetWidth != 0 && targetHeight != 0) {
                scope.launch {

                    val imageFile = File(currentItem!!.path)
                    Compressor.compress(
                        this@CompressionActivity,
                        imageFile,
                        compressionPatch = ProxyFunction(this@CompressionActivity, 0)
                    )

                    runOnUiThread(BackgroundTask(this@CompressionActivity, 0))
                }
            }


        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * Any failure, or a missing or empty extension, falls back to "png".
     */
    fun getFileExtension(uri: Uri): String {
        try {
            // For content URIs the extension comes from the resolver's MIME type; otherwise it
            // comes from the path, where MimeTypeMap gives an empty string when it finds no
            // extension.
            var extension: String? = if (uri?.scheme == ContentResolver.SCHEME_CONTENT) {
                val mime = MimeTypeMap.getSingleton()
                mime.getExtensionFromMimeType(contentResolver.getType(uri!!))
            } else {
                MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(uri!!.path)).toString())
            }

            if (extension == null || extension.isEmpty()) {
                extension = "png"
            }

            return extension
        } catch (e: Exception) {
            e.printStackTrace()
            return "png"
        }
    }

    /**
     * Prefers the provider's display name and falls back to the last path segment, then strips the
     * listed image extensions.
     */
    @SuppressLint("Range")
    fun getFileBaseName(uri: Uri): String {

        var result: String? = null

        // First try to get name from OpenableColumns for content:// URIs
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {

            val cursor = contentResolver.query(uri, null, null, null, null)

            cursor.use {

                // Only the first row is read; a null cursor or no rows leaves result null for the
                // fallback below.
                if (it != null && it.moveToFirst()) {
                    val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    result = it.getString(index)
                }
            }
        }

        if (result == null) {

            // Fallback: Use path if name is not available (e.g., for file:// URIs)
            val path = uri.path
            // A path with no slash is used whole.
            val cut = path!!.lastIndexOf('/')

            result = if (cut != -1) path.substring(cut + 1) else path
        }
        // Every occurrence is removed, not only a suffix, and only these exact spellings count, so
        // "IMG.JPG" becomes "IMG" but "IMG.Jpg" is unchanged.
        result = result!!.replace(".png", "")
            .replace(".jpg", "")
            .replace(".jpeg", "")
            .replace(".PNG", "")
            .replace(".JPG", "")
            .replace(".JPEG", "")
            .replace(".webp", "")
            .replace(".WEBP", "")

        return result!!
    }


    /**
     * Compares fileName with each file in outputDir after stripping the same extensions that
     * getFileBaseName removes.
     */
    fun hasExistingFile(outputDir: String, fileName: String): Boolean {

        var targetDir = File(outputDir)

        // listFiles gives null for a missing or unreadable folder; that case is treated as empty
        // and returns false.
        for (file in targetDir.listFiles() ?: emptyArray()) {

            val ignoreList = listOf(".png", ".jpg", ".jpeg", ".PNG", ".JPG", ".JPEG", ".webp", ".WEBP")
            var existingFileName = file.name
            for (item in ignoreList) {
                existingFileName = existingFileName.replace(item, "")
            }

            // Names are compared without their extensions, so an existing "photo.png" or
            // "photo.webp" also blocks "photo" when the new file is a webp.
            if (existingFileName == fileName) {
                return true
            }
        }

        return false
    }

    /**
     * Gives "" if anything throws, including a null external files folder.
     */
    fun buildOutputPath(): String {
        try {

            val baseOutputDir: String = getExternalFilesDir("TempImages")!!.path

            val originalUri: Uri = Uri.parse(currentItem?.path)
            val originalSimpleName = getFileBaseName(originalUri)

            var newSimpleName = originalSimpleName

            // Since && binds tighter than ||, this reads as (advance with a format other than
            // "original") or convert.
            val extension = if (
                // if advanced screen
                comingFrom == "advance" &&

                intent.extras!!.getString("format") != "original"
                ||
                // if from convert
                comingFrom == "convert"

            ) {
                // A format value other than these three gives an empty extension.
                when (intent.extras!!.getString("format")) {
                    "png" -> {
                        "png"
                    }

                    "jpeg" -> {
                        "jpeg"
                    }

                    "webp" -> {
                        "webp"
                    }

                    else -> {
                        ""
                    }
                }
            } else {
                getFileExtension(Uri.parse(currentItem!!.path))
            }


            // Each try appends a fresh suffix to the original name; with "photo" and "photo_1"
            // present the result is "photo_2".
            var fileDuplicate = 1
            while (hasExistingFile(baseOutputDir, newSimpleName)) {
                newSimpleName = originalSimpleName + "_$fileDuplicate"
                fileDuplicate++
            }

            return File("$baseOutputDir${File.separator}$newSimpleName.$extension").toString()

        } catch (e: Exception) {
            e.printStackTrace()

            return ""

        }
    }

    /**
     * Advance takes the format extra; every other mode that calls this, and advance with
     * "original", picks the format from the file name's suffix.
     */
    fun chooseCompressFormat() {

        try {
            if (comingFrom == "advance") {

                // "original" falls through to the name check below; unknown values return and keep
                // the current format.
                when (intent.extras!!.getString("format")) {

                    "original" -> {

                    }

                    "png" -> {
                        compressFormat = Bitmap.CompressFormat.PNG
                        return
                    }

                    "jpeg" -> {
                        compressFormat = Bitmap.CompressFormat.JPEG
                        return
                    }

                    "webp" -> {
                        compressFormat = Bitmap.CompressFormat.WEBP
                        return
                    }

                    else -> {
                        return
                    }
                }
            }


            // A suffix that is not listed leaves compressFormat as it was; only a null or empty
            // name forces JPEG.
            val currentFileName = currentItem!!.fileName?.lowercase()
            if (currentFileName != null && currentFileName != "") {

                // Matching ignores case, so ".JPG" and ".PNG" choose their formats too.
                if (currentFileName.endsWith(".png")) {


                    compressFormat = Bitmap.CompressFormat.PNG

                } else if (currentFileName.endsWith(".jpeg") || currentFileName.endsWith(".jpg")) {


                    compressFormat = Bitmap.CompressFormat.JPEG


                } else if (currentFileName.endsWith(".webp")) {


                    compressFormat = Bitmap.CompressFormat.WEBP

                }
            } else {

                compressFormat = Bitmap.CompressFormat.JPEG

            }


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Compress and convert scale by preset option and image size; resize and advance divide by
     * divider. An optionId outside 1 to 3 leaves the targets as they were.
     */
    fun computeTargetSize() {
        try {


            if (comingFrom == "compress" || comingFrom == "convert") {


                val imageItem = MainActivity.selectedImages[currentIndex]
                val width = imageItem.width
                val height = imageItem.height

                if (optionId == 1) {

                    // Both sides must be under 3000; 4000x3000 fails this check, so option 1 gives
                    // 1000x750.
                    if (width < 3000 && height < 3000) {
                        targetWidth = (width * 0.5).toInt()
                        targetHeight = (height * 0.5).toInt()

                    } else {
                        targetWidth = (width * 0.25).toInt()
                        targetHeight = (height * 0.25).toInt()

                    }

                } else if (optionId == 2) {

                    if (width < 3000 && height < 3000) {
                        targetWidth = (width * 0.5).toInt()
                        targetHeight = (height * 0.5).toInt()

                    } else {
                        targetWidth = (width * 0.25).toInt()
                        targetHeight = (height * 0.25).toInt()

                    }

                } else if (optionId == 3) {

                    // Option 3 keeps images under 3000 on both sides at full size and halves
                    // larger ones.
                    if (width < 3000 && height < 3000) {
                        targetWidth = width
                        targetHeight = height
                    } else {
                        targetWidth = (width * 0.5).toInt()
                        targetHeight = (height * 0.5).toInt()


                    }

                }




            } else {

                val imageItem = MainActivity.selectedImages[currentIndex]
                val width = imageItem.width
                val height = imageItem.height

                // Integer division, so 1921 / 2 gives 960; a divider of 0 throws, the catch prints
                // it, and the targets stay 0, so nothing is launched.
                targetWidth = width / divider
                targetHeight = height / divider


            }


        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the mode and its extras before runCompression, because runCompression and its helpers
     * depend on these fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compression)
        comingFrom = intent.extras!!.getString("coming_from").toString()

        if (comingFrom == "resize" || comingFrom == "advance") {
            // getInt gives 0 when the extra is missing.
            quality = intent.extras!!.getInt("quality")
            divider = intent.extras!!.getInt("divider")
        } else {

            if (comingFrom == "convert") {
                var format = intent.extras!!.getString("format")
                quality = intent.extras!!.getInt("quality")


                if (format == "png") {
                    compressFormat = Bitmap.CompressFormat.PNG
                } else if (format == "webp") {
                    compressFormat = Bitmap.CompressFormat.WEBP
                } else {
                    compressFormat = Bitmap.CompressFormat.JPEG
                }

            } else {

                // Only option 4 needs the requested size from the "size" extra.
                optionId = intent.extras!!.getInt("option_id")

                if (optionId == 4) {
                    originalSize = intent.extras!!.getLong("size")
                }


            }
        }

        statusView = findViewById(R.id.txtStatus)

        if (comingFrom == "convert") {
            statusView.text = getString(R.string.converting_picture)
        }

        pathList = ArrayList()

        // Processes only the image at currentIndex, which is still 0 at this point.
        runCompression()
    }

}
