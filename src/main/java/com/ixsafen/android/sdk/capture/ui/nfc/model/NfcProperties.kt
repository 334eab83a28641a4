package com.ixsafen.android.sdk.capture.ui.nfc.model

/**
 * Type only: what DocumentUploadPayload.ScannedNfcPayload carries.
 */
internal class NfcProperties
