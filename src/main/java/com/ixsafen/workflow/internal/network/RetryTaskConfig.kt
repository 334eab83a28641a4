/*
 * Gson model of a retry task's config, wrapping the texts it shows.
 */
package com.ixsafen.workflow.internal.network

import com.google.gson.annotations.SerializedName

internal class RetryTaskConfig(
    @SerializedName("text") val textConfig: TextConfig
) {

    internal class TextConfig(
        @SerializedName("headline") val heading: String,
        @SerializedName("description") val description: String,
        @SerializedName("button_title") val buttonTitle: String
    )
}
