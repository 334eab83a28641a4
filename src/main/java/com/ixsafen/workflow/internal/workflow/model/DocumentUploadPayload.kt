/*
 * Represents a document upload result as a sealed hierarchy, here either an uploaded artifact or
 * scanned NFC properties, each exposing a document id.
 */
package com.ixsafen.workflow.internal.workflow.model

import com.ixsafen.android.sdk.capture.internal.model.UploadedArtifact
import com.ixsafen.android.sdk.capture.ui.nfc.model.NfcProperties

internal sealed class DocumentUploadPayload {

    abstract val documentId: String

    class UploadedArtifactPayload(
        val uploadArtifact: UploadedArtifact
    ) : DocumentUploadPayload() {
        /**
         * Read from the wrapped artifact's id on each access instead of being stored separately.
         */
        override val documentId: String get() = uploadArtifact.id
    }

    class ScannedNfcPayload(
        override val documentId: String,
        val nfcProperties: NfcProperties
    ) : DocumentUploadPayload()
}
