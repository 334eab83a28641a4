/*
 * Gson model of a photo upload task's config: only an intro flag.
 */
package com.ixsafen.workflow.internal.network

import com.google.gson.annotations.SerializedName

internal data class PhotoUploadTaskConfig(
    @SerializedName("show_intro") val showIntro: Boolean
)
