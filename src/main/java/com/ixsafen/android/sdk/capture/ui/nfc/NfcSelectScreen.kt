/*
 * Parcelable screen entry that keeps the document type and builds the NFC selection fragment from
 * it.
 */
package com.ixsafen.android.sdk.capture.ui.nfc

import androidx.fragment.app.Fragment

import com.ixsafen.android.sdk.capture.DocumentType

import kotlinx.parcelize.Parcelize

@Parcelize
internal data class NfcSelectScreen(private val documentType: DocumentType?) : NfcScreen {
    override fun createFragment(): Fragment = NfcSelectFragment.createInstance(documentType)
}
