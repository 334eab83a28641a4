/*
 * Marker object with no fields that stands for a motion upload task's config.
 */
package com.ixsafen.workflow.internal.network

internal object MotionUploadTaskConfig
