/*
 * Dagger graph for the workflow screen, created from the SDK component through its factory.
 * Because the component is itself a ViewModel, its scoped objects, including the workflow view
 * model it exposes and closes, share that ViewModel's lifetime.
 */
package com.ixsafen.workflow.internal.di

import androidx.lifecycle.ViewModel
import com.ixsafen.android.sdk.capture.common.di.NavigationModule
import com.ixsafen.android.sdk.capture.common.di.SdkComponent
import com.ixsafen.android.sdk.capture.common.di.ViewModelScope
import dagger.Component
import com.ixsafen.workflow.internal.ui.WorkflowFragment
import com.ixsafen.workflow.internal.ui.WorkflowViewModel

@Component(dependencies = [SdkComponent::class], modules = [WorkflowModule::class, NavigationModule::class])
@ViewModelScope
abstract class WorkflowComponent : ViewModel() {
    @Component.Factory
    interface Factory {
        fun create(appComponent: SdkComponent): WorkflowComponent
    }

    // The component lives as long as its ViewModel, so the workflow is released with it
    override fun onCleared() {
        super.onCleared()
        workflowViewModel.close()
    }

    /**
     * Fills the fragment's injected members from this graph's bindings.
     */
    internal abstract fun inject(workflowFragment: WorkflowFragment)

    internal abstract val workflowViewModel: WorkflowViewModel
}
