package com.ixsafen.workflow.internal.ui

import android.telephony.TelephonyManager
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ixsafen.android.sdk.capture.CaptureLaunch
import com.ixsafen.android.sdk.capture.IxsafenConfig
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.token.TokenExpirationHandler
import com.ixsafen.android.sdk.capture.ui.restricteddocument.RestrictedDocumentSelectionState
import com.ixsafen.android.sdk.capture.ui.restricteddocument.host.RestrictedDocumentHostFragment
import com.ixsafen.android.sdk.capture.utils.CountryCode
import com.ixsafen.stubs.server.StandInApiServer
import com.ixsafen.workflow.internal.WorkflowConfigImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

private object NoTokenRefresh : TokenExpirationHandler

@RunWith(RobolectricTestRunner::class)
class WorkflowFragmentTest {

    private val server = StandInApiServer.start(0)

    @Before
    fun pointAtServer() {
        System.setProperty(IxsafenConfig.API_BASE_URL_PROPERTY, server.baseUrl())
    }

    @After
    fun stopServer() {
        System.clearProperty(IxsafenConfig.API_BASE_URL_PROPERTY)
        server.stop()
    }

    /** Shows the workflow fragment of [runId] and waits until its screen is [T]. */
    private inline fun <reified T : Fragment> show(runId: String): T {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = WorkflowConfigImpl(
            "sdk-token", runId, tokenExpirationHandler = NoTokenRefresh, backgroundRunDisabled = false
        ).createFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val shown = { fragment.childFragmentManager.findFragmentById(R.id.workflowContainer) }
        assertTrue(CaptureLaunch.idleUntil { shown() is T })
        assertTrue(shown()!!.requireView().isShown)
        assertEquals(1, server.requestCount("/v4/workflow_runs/$runId/tasks/current"))
        return shown() as T
    }

    @Test
    fun documentUploadTaskShowsTheDocumentSelectionOnTheTasksCountry() {
        // A device in Sweden.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java))
            .setNetworkCountryIso("se")
        server.putWorkflowRun(
            "run-1",
            """{"id":"task-1","task_def_id":"upload_document","config":{"nfc_enabled":false,
               "document_selection":[{"document_type":"passport","issuing_country":"ITA"},
               {"document_type":"national_identity_card","issuing_country":"ESP"}]}}"""
        )
        val host = show<RestrictedDocumentHostFragment>("run-1")
        assertEquals(RestrictedDocumentSelectionState.CountrySelected(CountryCode.IT), host.viewModel.state.blockingFirst())
        assertEquals("Italia", host.requireView().findViewById<TextView>(R.id.countryPicker).text.toString())
    }

    @Test
    fun aRunTheServerDoesNotKnowShowsTheGenericError() {
        assertShowsGenericError(show<WorkflowErrorFragment>("run-404"))
    }

    @Test
    fun aTaskWithNoScreenHereShowsTheGenericError() {
        server.putWorkflowRun("run-poa", """{"id":"task-poa-1","task_def_id":"proof_of_address","config":{}}""")
        assertShowsGenericError(show<WorkflowErrorFragment>("run-poa"))
    }

    private fun assertShowsGenericError(fragment: WorkflowErrorFragment) {
        val error = fragment.requireView() as ViewGroup
        assertEquals(
            listOf(R.string.ixsafen_generic_error_title, R.string.ixsafen_generic_error_network_detail)
                .map { RuntimeEnvironment.getApplication().getString(it) },
            (0 until error.childCount).map { (error.getChildAt(it) as TextView).text.toString() }
        )
    }
}
