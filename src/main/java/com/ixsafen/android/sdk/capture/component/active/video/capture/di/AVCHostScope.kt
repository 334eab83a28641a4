package com.ixsafen.android.sdk.capture.component.active.video.capture.di

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented

/**
 * Scope for classes shared among the host activity and the fragments hosted in it.
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
internal annotation class AVCHostScope
