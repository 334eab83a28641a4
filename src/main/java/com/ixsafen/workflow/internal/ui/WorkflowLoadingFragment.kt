/*
 * A fragment that only inflates the progress dialog layout and adds no behaviour.
 */
package com.ixsafen.workflow.internal.ui

import androidx.fragment.app.Fragment
import com.ixsafen.android.sdk.capture.R

internal class WorkflowLoadingFragment : Fragment(R.layout.ixsafen_progress_dialog_layout)
