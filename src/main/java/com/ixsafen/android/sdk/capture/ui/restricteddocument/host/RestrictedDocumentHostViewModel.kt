/*
 * Hosts the restricted-document selection flow. It keeps the selection in a BehaviorSubject that
 * starts at NoCountrySelected and exposes it to observers. On creation it pushes the document
 * selection screen and tries to pre-fill the country from the device's country code. UI callbacks
 * then move the state from CountrySelected to DocumentSelected, or route through the country
 * picker and back. The start and clear hooks report analytics and dispose the country lookup.
 */
package com.ixsafen.android.sdk.capture.ui.restricteddocument.host

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.internal.analytics.inhouse.trackers.ScreenTracker
import com.ixsafen.android.sdk.capture.internal.navigation.Navigator
import com.ixsafen.android.sdk.capture.internal.navigation.navigator.NavigationManagerHolder
import com.ixsafen.android.sdk.capture.internal.performance.domain.PerformanceAnalyticsScreen
import com.ixsafen.android.sdk.capture.internal.performance.trackers.ScreenLoadTracker
import com.ixsafen.android.sdk.capture.internal.ui.countryselection.GetCurrentCountryCodeUseCase
import com.ixsafen.android.sdk.capture.internal.ui.countryselection.SupportedDocumentsRepository
import com.ixsafen.android.sdk.capture.ui.restricteddocument.RestrictedDocumentSelectionState
import com.ixsafen.android.sdk.capture.utils.CountryCode
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.BehaviorSubject

internal class RestrictedDocumentHostViewModel @AssistedInject constructor(
    val navigator: Navigator,
    val navigationManagerHolder: NavigationManagerHolder,
    private val currentCountryCodeUseCase: GetCurrentCountryCodeUseCase,
    private val supportedDocumentsRepository: SupportedDocumentsRepository,
    private val screenTracker: ScreenTracker,
    private val screenLoadTracker: ScreenLoadTracker,
    @Assisted private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * The subject always has a value, which the init callback and onDocumentSelected read
     * synchronously to decide whether a transition is allowed.
     */
    private val stateBehaviourSubject =
        BehaviorSubject.createDefault<RestrictedDocumentSelectionState>(RestrictedDocumentSelectionState.NoCountrySelected)

    /**
     * New subscribers get the current state at once, and hide() stops them from casting back to
     * the subject to push states. Back-to-back states that are equal are emitted only once.
     */
    internal val state: Observable<RestrictedDocumentSelectionState> = stateBehaviourSubject.hide().distinctUntilChanged()

    private val disposables = CompositeDisposable()

    init {
        // Navigate to the initial screen only once, even when the view model is recreated from saved state
        if (!savedStateHandle.contains(KEY_NAVIGATOR_INITIALIZED)) {
            navigator.navigateTo(DocumentSelectionScreen)
            savedStateHandle[KEY_NAVIGATOR_INITIALIZED] = true
        }
        // The suggestion applies only while no country is selected, so a manual pick made before
        // the lookup finishes is never overwritten.
        // Without a device country there is no suggestion; the lookup is disposed with this view model.
        disposables.add(getSuggestedCountry().subscribe({ countryCode ->
            if (stateBehaviourSubject.value is RestrictedDocumentSelectionState.NoCountrySelected) {
                stateBehaviourSubject.onNext(RestrictedDocumentSelectionState.CountrySelected(countryCode = countryCode))
            }
        }, {}))
    }

    /**
     * Blank device codes are filtered out, giving an empty Maybe. Otherwise the code is compared
     * case-insensitively with each supported country's name, so "fr" would match a country named
     * "FR". With no match the Maybe is empty, so the init subscriber never fires.
     */
    private fun getSuggestedCountry(): Maybe<CountryCode> {
        return currentCountryCodeUseCase.build()
            .filter(String::isNotBlank)
            .flatMap {
                val countryCode = supportedDocumentsRepository.findAllSupportedCountries()
                    .firstOrNull { country ->
                        country.name.equals(it, ignoreCase = true)
                    }
                countryCode?.let { Maybe.just(it) } ?: Maybe.empty()
            }
    }

    /**
     * Replaces any current state, so picking a country after a document resets the flow to
     * CountrySelected and drops the chosen document.
     */
    fun onCountrySelected(selectedCountryCode: CountryCode) {
        stateBehaviourSubject.onNext(RestrictedDocumentSelectionState.CountrySelected(selectedCountryCode))
    }

    fun onCountrySelectionClicked() {
        // The result key lets the picker's result be routed back, which the host is expected to
        // deliver through onCountrySelectionScreenResult.
        navigator.navigateTo(CountrySelectionScreen(KEY_COUNTRY_PICKER_RESULT))
    }

    fun onCountrySelectionScreenResult(selectedCountryCode: CountryCode) {
        // Pops back to the document screen before updating the state, so the selection screen
        // observes the new country.
        navigator.backTo(DocumentSelectionScreen)
        onCountrySelected(selectedCountryCode)
    }

    fun onDocumentSelected(documentType: DocumentType) {
        val currentState = stateBehaviourSubject.value

        // A document is accepted only when the current state is CountrySelected; in any other
        // state the call does nothing.
        if (currentState is RestrictedDocumentSelectionState.CountrySelected) {
            stateBehaviourSubject.onNext(
                RestrictedDocumentSelectionState.DocumentSelected(
                    countryCode = currentState.countryCode,
                    documentType = documentType
                )
            )
        }
    }

    /**
     * Runs on every start, so both trackers report each time the document type screen becomes
     * visible.
     */
    fun onStart() {
        screenTracker.trackDocumentTypeSelection()
        screenLoadTracker.trackNavigationCompleted(PerformanceAnalyticsScreen.DOCUMENT_TYPE_SELECTION)
    }

    override fun onCleared() {
        // Disposes the pending country lookup so its callback cannot push state after the view
        // model is gone.
        disposables.clear()
    }

    @AssistedFactory
    interface Factory {
        fun create(savedStateHandle: SavedStateHandle): RestrictedDocumentHostViewModel
    }

    companion object {
        private const val KEY_NAVIGATOR_INITIALIZED = "rds_key_navigator_initialized"

        /**
         * Shared with the host so it can match the country picker's result to this flow.
         */
        const val KEY_COUNTRY_PICKER_RESULT = "rds_country_picker_result_key"
    }
}
