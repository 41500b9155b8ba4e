package app.compress

import com.dorneza.photo.compressor.reduce.size.Activities.CompressionActivity
import com.google.android.gms.internal.measurement.a_2
import com.google.android.play.core.appupdate.d_2

import compression.Compression

import reflection.TypeProjection
import reflection.Variance

import storage.CompressionFiles

import java.io.File

class ProxyFunction(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : Function1<Any, Any> {
    override fun invoke(argument: Any): Any {
        // kind 0 configures a Compression from a CompressionActivity and returns Unit. Any other
        // kind renders a TypeProjection as text.
        return when (kind) {
            0 -> {
                val options = argument as Compression
                with(target as CompressionActivity) {
                    d_2.j(options, targetWidth, targetHeight, compressFormat, quality)
                    CompressionFiles.setDestination(options, File(outputPath))
                }
                Unit
            }
            else -> {
                val projection = argument as TypeProjection
                // A projection without variance is the star projection
                val variance = projection.variance ?: return "*"
                val type = projection.type
                // Falls back to type.toString() when a_2.c rejects the type or g(true) yields
                // null.
                val bOrString = (if (a_2.c(type)) type else null)?.g(true) ?: type.toString()
                return when (variance) {
                    Variance.INVARIANT -> bOrString
                    // For example, a type rendered as T becomes "in T", and OUT gives "out T".
                    Variance.IN -> "in $bOrString"
                    Variance.OUT -> "out $bOrString"
                }
            }
        }
    }
}
