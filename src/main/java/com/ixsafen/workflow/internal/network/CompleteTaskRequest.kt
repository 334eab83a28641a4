/*
 * Gson request body that completes a task: a data array whose entries each carry one upload id
 * under id.
 */
package com.ixsafen.workflow.internal.network

import com.google.gson.annotations.SerializedName

internal class CompleteTaskRequest(
    @SerializedName("data") val data: List<CompletionMetaData>
) {

    internal class CompletionMetaData(
        @SerializedName("id") val uploadId: String
    )
}
