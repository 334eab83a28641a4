/*
 * Gson model of one workflow task response, with the raw JSON config left for task-specific
 * parsing.
 */
package com.ixsafen.workflow.internal.network

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

internal data class WorkflowResponse(
    @SerializedName("id") val id: String?,
    @SerializedName("task_def_id") val taskDefId: String?,
    @SerializedName("config") val configuration: JsonObject? = JsonObject(),
    @SerializedName("precedes_applicant_task") val hasNextTask: Boolean?
)
