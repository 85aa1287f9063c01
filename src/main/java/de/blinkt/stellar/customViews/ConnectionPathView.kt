/*
 * Draws a curved line that starts at the view's center and grows toward a target offset as
 * progress goes from 0 to 1. The line fades from transparent at the center to strong at its tip.
 * updatePath stores the target and progress and redraws. clearPath zeroes them and sets the view
 * alpha to 0, and updatePath does not restore that alpha.
 */
package de.blinkt.stellar.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import kotlin.math.abs
import kotlin.math.min

class ConnectionPathView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        strokeWidth = dp(2.5f)
        color = Color.parseColor("#B9D8FF")
    }

    /**
     * These are offsets from the view's center, not absolute coordinates.
     */
    private var endX = 0f
    private var endY = 0f
    private var drawProgress = 0f
    private var highlightColor = Color.parseColor("#B9D8FF")

    fun updatePath(targetX: Float, targetY: Float, travelProgress: Float, lineColor: Int = highlightColor) {
        endX = targetX
        endY = targetY
        drawProgress = travelProgress.coerceIn(0f, 1f)
        highlightColor = lineColor
        invalidate()
    }

    fun clearPath() {
        endX = 0f
        endY = 0f
        drawProgress = 0f
        alpha = 0f
        invalidate()
    }

    /**
     * With endX=200px, progress 0.5 and density 2, the tip lies 100px right of center. The lift is
     * min(56, 20+16)=36px, and the control point sits 92px right of center, raised by 36px.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // When progress is at or below 1%, nothing is drawn, which avoids a dot at the center.
        if (drawProgress <= 0.01f) return

        val startX = width / 2f
        val startY = height / 2f
        val targetX = startX + (endX * drawProgress)
        val targetY = startY + (endY * drawProgress)
        val controlLift = min(dp(28f), dp(10f) + (abs(endX) * 0.08f))
        // The control point uses the full offset, not the progressed tip.
        val controlX = startX + (endX * 0.46f)
        val controlY = startY + (endY * 0.24f) - controlLift

        paint.color = highlightColor
        paint.shader = LinearGradient(
            startX,
            startY,
            targetX,
            targetY,
            intArrayOf(
                highlightColor.withAlpha(0),
                highlightColor.withAlpha(135),
                highlightColor.withAlpha(220)
            ),
            floatArrayOf(0f, 0.42f, 1f),
            Shader.TileMode.CLAMP
        )

        path.reset()
        path.moveTo(startX, startY)
        path.quadTo(controlX, controlY, targetX, targetY)
        canvas.drawPath(path, paint)
    }

    private fun dp(value: Float): Float = value * resources.displayMetrics.density

    /**
     * The alpha is clamped to 0..255 and the RGB channels are kept.
     */
    private fun Int.withAlpha(alpha: Int): Int {
        val safeAlpha = alpha.coerceIn(0, 255)
        return Color.argb(safeAlpha, Color.red(this), Color.green(this), Color.blue(this))
    }
}
