package com.ixsafen.workflow.internal.ui

import androidx.fragment.app.Fragment
import com.ixsafen.android.sdk.capture.R

/**
 * Shows only the generic error layout, in place of the loading screen when the run's current task
 * cannot be loaded.
 */
internal class WorkflowErrorFragment : Fragment(R.layout.ixsafen_fragment_workflow_error)
