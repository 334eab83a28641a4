/*
 * Defines the closed set of interactive workflow steps as data classes that each carry an id plus
 * step-specific options; because the interface is sealed, a `when` over them can be exhaustive.
 */
package com.ixsafen.workflow.internal.workflow

import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.utils.CountryCode

sealed interface InteractiveTask {
    val id: String

    /**
     * When not given, NFC stays off and the country-to-document map is empty.
     */
    data class UploadDocument(
        override val id: String,
        val nfcEnabled: Boolean = false,
        val supportedDocs: Map<CountryCode, List<DocumentType>> = emptyMap(),
    ) : InteractiveTask

    data class UploadFacePhoto(override val id: String, val showIntro: Boolean = true) : InteractiveTask

    data class UploadFaceVideo(
        override val id: String,
        val showIntro: Boolean = true,
        val showVideoConfirmation: Boolean = true,
    ) : InteractiveTask

    data class UploadFaceMotion(override val id: String) : InteractiveTask

    data class ProofOfAddress(override val id: String) : InteractiveTask

    data class Retry(
        override val id: String,
        val config: Config,
    ) : InteractiveTask {
        /**
         * Groups the heading, description and button title strings for this retry step.
         */
        data class Config(val heading: String, val description: String, val buttonTitle: String)
    }

    /**
     * The id defaults to an empty string, so this can be built from just a task name and an
     * optional cause.
     */
    data class UnsupportedTask(
        override val id: String = "",
        val taskName: String,
        val reason: Throwable? = null,
    ) : InteractiveTask
}
