package app.compress

import com.dorneza.photo.compressor.reduce.size.Activities.CompressionActivity

import compression.Compression
import compression.FormatConstraint

import storage.CompressionFiles

import java.io.File

class FormatSetter(
    @JvmField val activity: CompressionActivity
) : Function1<Compression, Unit> {
    /**
     * The destination comes from the activity's outputPath. The format constraint is appended, so
     * existing constraints stay in place.
     */
    override fun invoke(compression: Compression): Unit {
        CompressionFiles.setDestination(compression, File(activity.outputPath))
        compression.constraints.add(FormatConstraint(activity.compressFormat))
    }
}
