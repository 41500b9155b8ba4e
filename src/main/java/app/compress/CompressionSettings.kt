package app.compress

import com.dorneza.photo.compressor.reduce.size.Activities.CompressionActivity

import compression.Compression
import compression.FormatConstraint
import compression.QualityConstraint

import storage.CompressionFiles

import java.io.File

class CompressionSettings(
    @JvmField val activity: CompressionActivity
) : Function1<Compression, Unit> {
    /**
     * The quality constraint is appended before the format constraint, so both follow any
     * constraints already present.
     */
    override fun invoke(compression: Compression): Unit {
        CompressionFiles.setDestination(compression, File(activity.outputPath))
        compression.constraints += QualityConstraint(activity.quality)
        compression.constraints += FormatConstraint(activity.compressFormat)
    }
}
