package com.ixsafen.android.sdk.capture.component.active.video.capture.di

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented

/**
 * Scope for classes that should be only accessible from a particular fragment.
 * It means that it can't be shared among the rest of the components.
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
internal annotation class FragmentScope
