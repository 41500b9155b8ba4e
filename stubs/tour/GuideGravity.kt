// Stand-in for the guide-view library's card placement.
package tour

enum class GuideGravity {
    /** the card follows the target horizontally */
    auto,
    /** the card is centred horizontally on screen */
    center,
}
