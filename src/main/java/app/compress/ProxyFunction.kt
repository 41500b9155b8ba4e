/*
 * Adapts an integer-keyed callback to the compressor's configuration lambda, reading the target's
 * current width, height, format, quality and output path on each invoke. Any kind other than 0
 * leaves the Compression untouched, and a kind-0 target of another type fails the cast.
 */
package app.compress

import com.dorneza.photo.compressor.reduce.size.Activities.CompressionActivity
import id.zelory.compressor.constraint.Compression
import id.zelory.compressor.constraint.default
import id.zelory.compressor.constraint.destination

import java.io.File

class ProxyFunction(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : Function1<Compression, Unit> {
    override fun invoke(argument: Compression): Unit {
        // kind 0 configures a Compression from a CompressionActivity.
        when (kind) {
            0 -> {
                val options = argument
                with(target as CompressionActivity) {
                    options.default(targetWidth, targetHeight, compressFormat, quality)
                    options.destination(File(outputPath))
                }
            }
        }
    }
}
