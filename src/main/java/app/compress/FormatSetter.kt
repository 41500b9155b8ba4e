package app.compress

import com.dorneza.photo.compressor.reduce.size.Activities.CompressionActivity

import id.zelory.compressor.constraint.Compression
import id.zelory.compressor.constraint.FormatConstraint

import id.zelory.compressor.constraint.destination

import java.io.File

class FormatSetter(
    @JvmField val activity: CompressionActivity
) : Function1<Compression, Unit> {
    /**
     * The destination comes from the activity's outputPath. The format constraint is appended, so
     * existing constraints stay in place.
     */
    override fun invoke(compression: Compression): Unit {
        // Before the destination: its name already has the new extension, which the format
        // constraint would take as the format being met, and the bytes would stay as they were.
        compression.constraint(FormatConstraint(activity.compressFormat))
        compression.destination(File(activity.outputPath))
    }
}
