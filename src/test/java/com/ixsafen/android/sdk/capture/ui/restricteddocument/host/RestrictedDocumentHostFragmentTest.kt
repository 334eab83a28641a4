package com.ixsafen.android.sdk.capture.ui.restricteddocument.host

import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixsafen.android.sdk.capture.CaptureLaunch.idle
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.utils.CountryCode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RestrictedDocumentHostFragmentTest {

    private val answers = mutableListOf<Pair<Any?, Any?>>()
    private lateinit var activity: AppCompatActivity

    private fun showHost() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.setFragmentResultListener("request", activity) { _, result ->
            @Suppress("DEPRECATION")
            answers += result.getSerializable(RestrictedDocumentHostFragment.RESULT_KEY_COUNTRY_CODE) to
                result.getSerializable(RestrictedDocumentHostFragment.RESULT_KEY_DOCUMENT_TYPE)
        }
        val host = RestrictedDocumentHostFragment.createInstance(CountryCode.FR, "request")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        idle()
    }

    private fun picker() = activity.findViewById<TextView>(R.id.countryPicker).text.toString()

    private fun items(listId: Int) = activity.findViewById<ListView>(listId).let { list ->
        (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
    }

    private fun tap(listId: Int, item: String) {
        activity.findViewById<ListView>(listId).performItemClick(null, items(listId).indexOf(item), 0)
        idle()
    }

    private fun openCountryList() {
        activity.findViewById<TextView>(R.id.countryPicker).performClick()
        idle()
    }

    @Test
    fun countryIsChangedThroughTheListAndThePickedDocumentAnswersTheCaller() {
        showHost()
        assertEquals("France", picker())
        assertEquals(listOf("Passport", "Driving licence", "Identity card", "Residence permit"), items(R.id.documentTypeList))

        openCountryList()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals("France", picker())

        openCountryList()
        tap(R.id.countryList, "Deutschland")
        assertEquals("Deutschland", picker())
        tap(R.id.documentTypeList, "Passport")
        assertEquals(listOf(CountryCode.DE to DocumentType.PASSPORT), answers)
    }
}
