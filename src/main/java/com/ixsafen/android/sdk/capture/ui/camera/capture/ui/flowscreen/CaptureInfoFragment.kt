/*
 * Shows an informational capture step. It attaches a document overlay and, once overlay metrics
 * arrive, fills in the texts and drawable chosen by the injected presenter. The action button
 * reports the step id to a listener that is held weakly. When showDocumentFormatDialog is invoked
 * for an identity card or driving licence, a bottom sheet lets the user pick card or folded
 * format. The choice rewrites the screen config's metadata, refreshes the texts, re-attaches the
 * overlay and notifies the listener. onCreate must inject and load screenConfig before
 * onCreateView reads it.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixsafen.android.sdk.capture.DocumentFormat
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.common.SdkController
import com.ixsafen.android.sdk.capture.flow.CaptureStepDataBundle
import com.ixsafen.android.sdk.capture.ui.camera.OverlayMetrics
import com.ixsafen.android.sdk.capture.ui.camera.OverlayTextView
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.ScreenConfig
import com.ixsafen.android.sdk.capture.ui.widget.Button
import com.ixsafen.android.sdk.capture.utils.getVectorDrawable
import com.ixsafen.android.sdk.capture.utils.toVisible
import com.ixsafen.android.sdk.capture.utils.Visibility

import java.lang.ref.WeakReference
import javax.inject.Inject

internal class CaptureInfoFragment : BaseCaptureFragment(), CaptureInfoPresenter.View {

    /**
     * Held weakly and cleared in onDestroy; every use goes through get(), so an unset or collected
     * listener just skips the callback.
     */
    private var infoActionListener: WeakReference<CaptureInfoStepActionListener>? = null

    @Inject lateinit var presenter: CaptureInfoPresenter
    override fun getLayoutId(): Int = R.layout.ixsafen_fragment_flow_capture_info
    private lateinit var screenConfig: ScreenConfig.CaptureInfo
    private lateinit var contentContainer: FrameLayout
    override fun getOverlayContainer(): FrameLayout = contentContainer
    /**
     * Last metrics applied. Repeated identical metrics are skipped, and while this is null
     * onDocumentFormatSelected only closes the dialog.
     */
    private var overlayMetrics: OverlayMetrics? = null
    /**
     * Stops a second sheet from stacking on an open one; onDocumentFormatSelected resets it.
     */
    private var isDocumentFormatDialogVisible: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SdkController
            .getInstance()
            .getSdkComponent()
            .inject(this)

        presenter.setup(this)
        // If no CaptureInfo config is found, screenConfig stays uninitialized and the first read
        // in onCreateView throws.
        getScreenConfig<ScreenConfig.CaptureInfo>()?.run { screenConfig = this }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        super.onCreateView(inflater, container, savedInstanceState)!!.apply {
            contentContainer = findViewById(R.id.frameOverlayContainer)
            attachOverlay(screenConfig)
        }

    override fun onDestroy() {
        infoActionListener?.clear()
        super.onDestroy()
    }

    override fun onOverlayMetrics(overlayMetrics: OverlayMetrics) {
        // Equal metrics return early, so redrawing happens only on change;
        // onDocumentFormatSelected nulls the field to force the next call through.
        if (overlayMetrics == this.overlayMetrics) {
            return
        }

        val visibleCaptureRect = overlayMetrics.visibleCaptureRect

        this.overlayMetrics = overlayMetrics

        requireView().findViewById<OverlayTextView>(R.id.overlayTextContainer).apply {
            setBottomContainerMargin(visibleCaptureRect.bottom)
        }

        with(presenter) {
            // Texts, overlay image and toolbar title are updated only when the presenter returns a
            // drawable; otherwise only the bottom margin is set and the text container is shown.
            getDocumentOverlay(screenConfig.documentOverlay, screenConfig.metaData)?.run {
                val overlayDrawableResId = this

                with(requireView().findViewById<OverlayTextView>(R.id.overlayTextContainer)) {
                    setMainText(presenter.getMainTextResId(screenConfig))
                    // With no secondary text resource the secondary line is hidden, so no earlier
                    // text stays on screen.
                    presenter.getSecondaryTextResId(screenConfig)?.let {
                        setSecondaryText(it)
                    } ?: setSecondaryTextVisibility(Visibility.GONE)
                }

                requireView().findViewById<ImageView>(R.id.documentOverlay).also {
                    it.showOverlay(overlayDrawableResId, overlayMetrics.visibleCaptureRect)
                }

                // A null title leaves the toolbar as it is.
                getToolbarTitle(screenConfig)?.run {
                    infoActionListener?.get()?.onInfoStepToolbarTitle(this)
                }
            }
        }
        requireView().findViewById<OverlayTextView>(R.id.overlayTextContainer).toVisible()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.btnAction).apply {
            text = getString(screenConfig.buttonStringResId)
        }
        requireView().findViewById<Button>(R.id.btnAction).setOnClickListener {
            infoActionListener?.get()?.also {
                // The step id is read from the arguments under this key and asserted non-null, so
                // a missing entry throws on click.
                it.onInfoStepAction(arguments?.getString("KEY_FLOW_STEP_ID")!!)
            }
        }
    }

    fun setInfoActionListener(captureInfoListener: CaptureInfoStepActionListener) {
        infoActionListener = WeakReference<CaptureInfoStepActionListener>(captureInfoListener)
    }

    override fun showDocumentFormatDialog(documentType: DocumentType) {
        if (isDocumentFormatDialogVisible) return
        isDocumentFormatDialogVisible = true

        // Only these two document types offer a format choice; any other type throws, though the
        // visibility flag has already been set.
        @StringRes
        val titleId = when(documentType) {
            DocumentType.NATIONAL_IDENTITY_CARD -> R.string.ixsafen_doc_capture_prompt_title_id
            DocumentType.DRIVING_LICENCE -> R.string.ixsafen_doc_capture_prompt_title_license
            else -> throw IllegalStateException("showDocumentFormatDialog() shouldn't be showed for this $documentType")
        }
        val plasticCardDrawableFlat = requireContext().getVectorDrawable(R.drawable.ixsafen_plastic_card)
        val plasticCardDrawableFolded = requireContext().getVectorDrawable(R.drawable.ixsafen_folded_document)

        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(R.layout.ixsafen_view_document_format_selection)
        dialog.findViewById<TextView>(R.id.title)!!.setText(titleId)
        dialog.findViewById<TextView>(R.id.cardFormat)!!.apply {
            setCompoundDrawablesWithIntrinsicBounds(plasticCardDrawableFlat, null, null, null)
            setOnClickListener { onDocumentFormatSelected(dialog, DocumentFormat.CARD) }
        }
        dialog.findViewById<TextView>(R.id.foldedFormat)!!.apply {
            setCompoundDrawablesWithIntrinsicBounds(plasticCardDrawableFolded, null, null, null)
            setOnClickListener { onDocumentFormatSelected(dialog, DocumentFormat.FOLDED) }
        }
        // Cancelling the sheet falls back to the card format
        dialog.setOnCancelListener {
            onDocumentFormatSelected(dialog, DocumentFormat.CARD)
        }

        dialog.show()
    }

    private fun onDocumentFormatSelected(dialog: Dialog, documentFormat: DocumentFormat) {
        // Without metrics yet, the selection is dropped, but the flag is still reset and the
        // dialog closed.
        overlayMetrics?.also {
            // Copies every metadata field and replaces only the format. For example, a driving
            // licence picked as FOLDED keeps its capture type, country, variant and side.
            val enrichedData = CaptureStepDataBundle(
                screenConfig.metaData.captureType,
                screenConfig.metaData.documentType,
                screenConfig.metaData.countryCode,
                documentFormat,
                screenConfig.metaData.captureVariant,
                screenConfig.metaData.docSide
            )
            // Both fields get the same bundle, so later text and overlay lookups through
            // screenConfig see the new format.
            screenConfig.metaData = enrichedData
            screenConfig.documentData = enrichedData

            with(presenter) {
                requireView().findViewById<OverlayTextView>(R.id.overlayTextContainer).apply {
                    setMainText(getMainTextResId(screenConfig))
                    getSecondaryTextResId(screenConfig)?.let {
                        setSecondaryText(it)
                    } ?: setSecondaryTextVisibility(Visibility.GONE)
                }
            }

            // Re-attached so the overlay reflects the new format; its metrics are then applied anew.
            this.overlayMetrics = null
            attachOverlay(screenConfig)
            // The listener hears of the enriched data only after the texts and overlay have been
            // refreshed.
            infoActionListener?.get()?.onMetaDataEnriched(enrichedData)
        }
        isDocumentFormatDialogVisible = false
        dialog.dismiss()
    }

    companion object {
        /**
         * Builds a fresh instance whose arguments come from newBundle with the step tag and
         * config.
         */
        internal fun newInstance(stepTag: String, config: ScreenConfig.CaptureInfo): CaptureInfoFragment =
           CaptureInfoFragment().apply {
                arguments = newBundle(stepTag, config)
           }
    }
}
