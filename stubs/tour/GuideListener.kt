// Stand-in for the guide-view library's dismiss callback.
package tour

fun interface GuideListener {
    fun onDismiss()
}
