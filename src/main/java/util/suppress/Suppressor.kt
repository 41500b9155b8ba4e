/*
 * Attaches one exception to another as suppressed, using Throwable.addSuppressed found through
 * reflection, and does nothing on runtimes that lack that method. The lookup runs once, in the
 * companion initializer, and later calls read the cached Method.
 */
package util.suppress

import java.lang.reflect.Method

open class Suppressor {
  open fun addSuppressed(cause: Throwable, exception: Throwable) {
    val addSuppressedMethod: Method? = SuppressReflection.addSuppressedMethod
    if (addSuppressedMethod != null) {
      // The reflective call runs on cause, so exception becomes cause's suppressed entry.
      addSuppressedMethod.invoke(cause, exception)
    }
  }

  class SuppressReflection {
    companion object {
      // Resolved reflectively; stays null when the runtime has no Throwable.addSuppressed(Throwable)
      @JvmField
      val addSuppressedMethod: Method?

      init {
        val methods = Throwable::class.java.methods
        var method: Method? = null
        var i = 0
        while (true) {
          if (i >= methods.size) {
            break
          } else if (methods[i].name == "addSuppressed") {
            val parameterTypes = methods[i].parameterTypes
            // Only the overload taking a single Throwable qualifies; any other addSuppressed
            // signature is passed over.
            if (parameterTypes.size == 1 && parameterTypes[0] == Throwable::class.java) {
              method = methods[i]
              break
            }
          }
          ++i
        }
        addSuppressedMethod = method
        var i2 = 0
        while (true) {
          if (i2 >= methods.size) {
            break
          } else if (methods[i2].name == "getSuppressed") {
            break
          } else {
            ++i2
          }
        }
      }
    }
  }
}
