/*
 * Configures a Compressor Compression block from a CompressionActivity: output goes to the
 * activity's outputPath, and quality and format constraints come from its fields. Those fields are
 * read on each invoke, not when the object is built.
 */
package app.compress

import com.dorneza.photo.compressor.reduce.size.Activities.CompressionActivity

import id.zelory.compressor.constraint.Compression
import id.zelory.compressor.constraint.FormatConstraint
import id.zelory.compressor.constraint.QualityConstraint

import id.zelory.compressor.constraint.destination

import java.io.File

class CompressionSettings(
    @JvmField val activity: CompressionActivity
) : Function1<Compression, Unit> {
    override fun invoke(compression: Compression): Unit {
        compression.destination(File(activity.outputPath))
        compression.constraint(QualityConstraint(activity.quality))
        compression.constraint(FormatConstraint(activity.compressFormat))
    }
}
