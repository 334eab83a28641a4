/*
 * Draws white stroked outlines of a replaceable set of rectangles: drawRects swaps in a new list
 * and invalidates the view, and the onDraw pass that follows outlines each stored rectangle.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.internal.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ixsafen.android.sdk.capture.internal.util.IxsafenRectF

internal class RectDebuggingView : View {

    private val rects = ArrayList<IxsafenRectF>()

    private val paint = Paint().apply {
        style = Paint.Style.STROKE
        color = ContextCompat.getColor(context, android.R.color.white)
        strokeWidth = 5f
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Clearing before adding replaces the old rectangles instead of adding to them. The internal
     * list is separate from the argument, so later changes to the caller's list are not drawn
     * until drawRects runs again.
     */
    fun drawRects(rects: List<IxsafenRectF>) {
        this.rects.clear()
        this.rects.addAll(rects)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        rects.forEach { rect ->
            canvas.drawRect(rect.toRectF(), paint)
        }
    }

}
