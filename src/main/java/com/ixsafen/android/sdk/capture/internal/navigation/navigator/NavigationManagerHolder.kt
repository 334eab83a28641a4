package com.ixsafen.android.sdk.capture.internal.navigation.navigator

/**
 * Type only: RestrictedDocumentHostViewModel receives one and nothing reads it.
 */
internal class NavigationManagerHolder
