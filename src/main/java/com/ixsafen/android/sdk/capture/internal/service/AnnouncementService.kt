package com.ixsafen.android.sdk.capture.internal.service

/**
 * Type only: a field type of ActiveVideoCaptureFragment.
 */
internal class AnnouncementService
