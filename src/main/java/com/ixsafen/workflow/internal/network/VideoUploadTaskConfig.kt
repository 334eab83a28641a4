/*
 * Gson model of a video upload task's config, with flags for an intro and for a video confirmation
 * step.
 */
package com.ixsafen.workflow.internal.network

import com.google.gson.annotations.SerializedName

internal data class VideoUploadTaskConfig(
    @SerializedName("show_intro") val showIntro: Boolean,
    @SerializedName("show_video_confirmation") val showVideoConfirmation: Boolean
)
