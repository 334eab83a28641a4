/*
 * Computes the bounding rectangle of an oval whose size and position come only from the given view
 * width and height, with an integer overload that delegates to the float version.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.internal.view

import com.ixsafen.android.sdk.capture.internal.util.IxsafenRectF

internal object OvalRect {

    private const val OVAL_WIDTH_TO_SCREEN_WIDTH_RATIO = 2f / 3f
    const val OVAL_HEIGHT_TO_WIDTH_RATIO = 8f / 5f

    private const val OVAL_CENTER_Y_TO_SCREEN_HEIGHT_RATIO = 5f / 12f

    operator fun get(width: Int, height: Int) = get(width.toFloat(), height.toFloat())

    fun get(width: Float, height: Float): IxsafenRectF {
        val ovalCenterX = width / 2
        val ovalCenterY = height * OVAL_CENTER_Y_TO_SCREEN_HEIGHT_RATIO

        val ovalWidth = width * OVAL_WIDTH_TO_SCREEN_WIDTH_RATIO
        // The height depends on the width only, not the screen height. For example, width 1080 and
        // height 1920 give a 720 by 1152 oval centred at (540, 800), so the bounds are 180, 224,
        // 900, 1376.
        val ovalHeight = width * OVAL_WIDTH_TO_SCREEN_WIDTH_RATIO * OVAL_HEIGHT_TO_WIDTH_RATIO

        val horizontalOffset = ovalWidth / 2
        val verticalOffset = ovalHeight / 2

        return IxsafenRectF(
            left = ovalCenterX - horizontalOffset,
            top = ovalCenterY - verticalOffset,
            right = ovalCenterX + horizontalOffset,
            bottom = ovalCenterY + verticalOffset,
        )
    }

}
