// Stand-in for the guide-view library's pointer styles (the mark between card and target).
package tour

enum class PointerType { circle, arrow, none }
