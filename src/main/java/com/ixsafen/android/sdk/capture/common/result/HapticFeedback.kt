package com.ixsafen.android.sdk.capture.common.result

/**
 * Type only: a field type of ActiveVideoCaptureFragment.
 */
internal class HapticFeedback
