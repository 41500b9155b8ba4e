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
        // The format comes before the destination: the library judges a file's format by its
        // name, so a copy already named like outputPath would count as converted unchanged.
        compression.constraint(FormatConstraint(activity.compressFormat))
        compression.destination(File(activity.outputPath))
    }
}
