/*
 * Draws a horizontal row of equal-width rounded bars, one per step. Bars up to and including the
 * current step use the foreground paint, and the rest use the background paint. setProgress stores
 * the counts and schedules a redraw, and onDraw lays the bars out across the padded width.
 */
package com.ixsafen.android.sdk.capture.ui.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt

@Deprecated("Possible won't be used in the doc liveness flow")
internal class FlowProgressIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {

    private var totalStepsCount = 0
    private var currentStepIndex = 0

    /**
     * Both lineSpacing and lineHeight are in dp and are converted to pixels on each draw.
     */
    private var lineSpacing: Int = 6

    private var lineHeight: Int = 2

    /**
     * Uses the system display density rather than this view's context resources.
     */
    private fun dp2px(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density

    private val foregroundPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val backgroundPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    override fun onDraw(canvas: Canvas) {
        val contentWidth =
            (width - paddingLeft - paddingRight).toFloat()
        // Spacing is taken from the width before splitting it: with a 300px content width, density
        // 2 and 4 steps, the gaps use 12px × 3 = 36px, leaving (300 − 36) / 4 = 66px per bar. With
        // zero steps nothing is drawn.
        val singleLineWidth =
            (contentWidth - dp2px(lineSpacing) * (totalStepsCount - 1)) / totalStepsCount
        val singleLineHeight = dp2px(lineHeight)
        // Half the height gives fully rounded ends: 2dp at density 2 is 4px high with a 2px
        // radius.
        val lineRadius = singleLineHeight / 2f

        canvas.translate(paddingStart.toFloat(), paddingTop.toFloat())

        repeat(totalStepsCount) {
            canvas.drawRoundRect(
                0f,
                0f,
                singleLineWidth,
                singleLineHeight,
                lineRadius,
                lineRadius,
                when {
                    // With currentStepIndex 1, bars 0 and 1 are filled; the default of -1 fills
                    // none.
                    it <= currentStepIndex -> foregroundPaint
                    else -> backgroundPaint
                }
            )
            // Shifts the origin past this bar and its gap, so every bar is drawn at (0, 0).
            canvas.translate(singleLineWidth + dp2px(lineSpacing), 0f)
        }
    }

    /**
     * Only changes the paints; the new colors appear at the next draw.
     */
    fun setColors(@ColorInt backgroundColor: Int, @ColorInt foregroundColor: Int) {
        backgroundPaint.color = backgroundColor
        foregroundPaint.color = foregroundColor
    }

    fun setProgress(totalStepsCount: Int, currentStepIndex: Int = -1) {
        this.totalStepsCount = totalStepsCount
        this.currentStepIndex = currentStepIndex
        invalidate()
    }
}
