// Stand-in for the guide-view library's dismiss modes.
package tour

enum class DismissType {
    /** a touch anywhere on the overlay */
    anywhere,
    /** a touch on the highlighted target view */
    targetView,
    /** a touch outside the text card */
    outside,
}
