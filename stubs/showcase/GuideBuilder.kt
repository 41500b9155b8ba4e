// Stand-in for the guide-view (showcase/tour) library: a dimmed overlay pointing at one view with a text card.
package showcase

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import tour.DismissType
import tour.GuideGravity
import tour.GuideListener
import tour.PointerType

/**
 * Set the fields, then [build] adds the overlay (tag [OVERLAY_TAG]) to the activity's decor view.
 * A tap that fits [dismissType] removes it and then calls [guideListener].
 */
class GuideBuilder(private val activity: Activity, private val target: View) {
    var gravity: GuideGravity = GuideGravity.auto
    var dismissType: DismissType = DismissType.targetView
    var pointerType: PointerType = PointerType.circle
    var guideListener: GuideListener? = null

    private var titleText = ""
    private var bodyText = ""
    private var titleSp = 18
    private var bodySp = 14

    /** The overlay while it is shown, else null. */
    var overlay: FrameLayout? = null
        private set

    val isShowing: Boolean get() = overlay != null

    fun setTitle(title: String) { titleText = title }
    fun setContentText(text: String) { bodyText = text }
    fun setTitleTextSize(sp: Int) { titleSp = sp }
    fun setContentTextSize(sp: Int) { bodySp = sp }

    /** Builds the overlay and shows it over the whole window; returns it. */
    fun build(): FrameLayout {
        overlay?.let { return it }
        val view = GuideOverlay(activity)
        val decor = activity.window.decorView as ViewGroup
        decor.addView(view, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        overlay = view
        return view
    }

    /** Removes the overlay (if shown) and then calls the listener. */
    fun dismiss() {
        val view = overlay ?: return
        overlay = null
        (view.parent as? ViewGroup)?.removeView(view)
        guideListener?.onDismiss()
    }

    @SuppressLint("ViewConstructor")
    private inner class GuideOverlay(context: Context) : FrameLayout(context) {
        private val density = resources.displayMetrics.density
        private val margin = (16 * density).toInt()
        private val gap = (24 * density).toInt()
        private val card = LinearLayout(context)
        private val hole = RectF()
        private val cardBox = Rect()
        private var below = true
        private var tapX = Float.NaN
        private var tapY = Float.NaN
        private val dimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xB3000000.toInt() }
        private val pointerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            strokeWidth = 2 * density
        }

        init {
            tag = OVERLAY_TAG
            setWillNotDraw(false)
            isClickable = true
            elevation = 100 * density
            card.orientation = LinearLayout.VERTICAL
            card.tag = CARD_TAG
            val pad = (16 * density).toInt()
            card.setPadding(pad, pad, pad, pad)
            card.background = GradientDrawable().apply {
                setColor(0xFFFAFAFA.toInt())
                cornerRadius = 8 * density
            }
            val title = TextView(context)
            title.tag = TITLE_TAG
            title.text = titleText
            title.setTextColor(0xFF212121.toInt())
            title.setTypeface(title.typeface, Typeface.BOLD)
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSp.toFloat())
            card.addView(title)
            val body = TextView(context)
            body.tag = CONTENT_TAG
            body.text = bodyText
            body.setTextColor(0xFF616161.toInt())
            body.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodySp.toFloat())
            body.visibility = if (bodyText.isEmpty()) View.GONE else View.VISIBLE
            card.addView(body)
            addView(card)
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val w = MeasureSpec.getSize(widthMeasureSpec)
            val h = MeasureSpec.getSize(heightMeasureSpec)
            setMeasuredDimension(w, h)
            val cardWidth = minOf(w - 2 * margin, (360 * density).toInt()).coerceAtLeast(0)
            card.measure(MeasureSpec.makeMeasureSpec(cardWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST))
        }

        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            val w = r - l
            val h = b - t
            val mine = IntArray(2)
            val theirs = IntArray(2)
            getLocationInWindow(mine)
            target.getLocationInWindow(theirs)
            val x0 = (theirs[0] - mine[0]).toFloat()
            val y0 = (theirs[1] - mine[1]).toFloat()
            val pad = 6 * density
            hole.set(x0 - pad, y0 - pad, x0 + target.width + pad, y0 + target.height + pad)

            val cw = card.measuredWidth
            val ch = card.measuredHeight
            below = hole.centerY() < h / 2f
            val x = if (gravity == GuideGravity.center) (w - cw) / 2
            else (hole.centerX() - cw / 2f).toInt().coerceIn(margin, maxOf(margin, w - margin - cw))
            val y = (if (below) hole.bottom.toInt() + gap else hole.top.toInt() - gap - ch)
                .coerceIn(margin, maxOf(margin, h - margin - ch))
            card.layout(x, y, x + cw, y + ch)
            cardBox.set(x, y, x + cw, y + ch)
        }

        override fun onDraw(canvas: Canvas) {
            val dim = Path()
            dim.fillType = Path.FillType.EVEN_ODD
            dim.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            val radius = 8 * density
            dim.addRoundRect(hole, radius, radius, Path.Direction.CW)
            canvas.drawPath(dim, dimPaint)

            val px = hole.centerX().coerceIn(cardBox.left + radius, cardBox.right - radius)
            val fromY = if (below) hole.bottom else hole.top
            val toY = (if (below) cardBox.top else cardBox.bottom).toFloat()
            when (pointerType) {
                PointerType.circle -> {
                    canvas.drawLine(px, fromY, px, toY, pointerPaint)
                    canvas.drawCircle(px, fromY, 5 * density, pointerPaint)
                }
                PointerType.arrow -> {
                    canvas.drawLine(px, fromY, px, toY, pointerPaint)
                    val head = 8 * density
                    val dir = if (below) 1 else -1
                    val arrow = Path()
                    arrow.moveTo(px, fromY)
                    arrow.lineTo(px - head, fromY + dir * head)
                    arrow.lineTo(px + head, fromY + dir * head)
                    arrow.close()
                    canvas.drawPath(arrow, pointerPaint)
                }
                PointerType.none -> Unit
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                tapX = event.x
                tapY = event.y
                performClick()
            }
            return true
        }

        /** A click without a touch (e.g. from a test) counts as a tap on the target's centre. */
        override fun performClick(): Boolean {
            super.performClick()
            val x = if (tapX.isNaN()) hole.centerX() else tapX
            val y = if (tapY.isNaN()) hole.centerY() else tapY
            tapX = Float.NaN
            tapY = Float.NaN
            val dismissNow = when (dismissType) {
                DismissType.anywhere -> true
                DismissType.targetView -> hole.contains(x, y)
                DismissType.outside -> !cardBox.contains(x.toInt(), y.toInt())
            }
            if (dismissNow) dismiss()
            return true
        }
    }

    companion object {
        /** Tag of the overlay view: `activity.window.decorView.findViewWithTag<View>(OVERLAY_TAG)`. */
        const val OVERLAY_TAG = "guide_overlay"
        const val CARD_TAG = "guide_card"
        const val TITLE_TAG = "guide_title"
        const val CONTENT_TAG = "guide_content"
    }
}
