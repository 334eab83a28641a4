/*
 * Hosts one document-capture step of a flow. onCreate injects the presenter, registers it and its
 * autocapture helper as lifecycle observers, and copies the capture config into fields.
 * onCreateView and onViewCreated then build the overlay, call presenter.setup and fill the texts,
 * button and step indicator from that config. While running, camera frames go to the presenter's
 * native detector, and the presenter calls back through the View interface to show or hide the
 * glare bubble, clear edges, show the action button or trigger capture. Overlay metrics position
 * the edge frame and bottom container, and the two outside listeners are held weakly and cleared
 * in onDestroy.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen

import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.common.SdkController
import com.ixsafen.android.sdk.capture.edge_detector.EdgeDetectionResults
import com.ixsafen.android.sdk.capture.edge_detector.EdgeDetectorFrame
import com.ixsafen.android.sdk.capture.internal.validation.DocumentProcessingResults
import com.ixsafen.android.sdk.capture.ui.CaptureType
import com.ixsafen.android.sdk.capture.ui.camera.CameraFrame
import com.ixsafen.android.sdk.capture.ui.camera.DocumentDetectionFrame
import com.ixsafen.android.sdk.capture.ui.camera.OverlayMetrics
import com.ixsafen.android.sdk.capture.ui.camera.OverlayView
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.BaseFlow
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.ScreenConfig
import com.ixsafen.android.sdk.capture.ui.camera.util.ValidationBubblesOffsetDelegate
import com.ixsafen.android.sdk.capture.ui.widget.Button
import com.ixsafen.android.sdk.capture.ui.widget.FlowStepsIndicatorView
import com.ixsafen.android.sdk.capture.utils.setDefaultAccessibilityFocus
import com.ixsafen.android.sdk.capture.utils.toGone
import com.ixsafen.android.sdk.capture.utils.toInvisible
import com.ixsafen.android.sdk.capture.utils.toVisible
import com.ixsafen.android.sdk.capture.validation.CaptureValidationBubble
import java.lang.ref.WeakReference
import javax.inject.Inject

internal class CaptureFragment : BaseCaptureFragment(), CaptureFragmentPresenter.View, BaseFlow.CameraFrameListener {

    companion object {
        /**
         * The step tag and config travel as arguments rather than constructor parameters, because
         * Android recreates fragments with the no-arg constructor and restores only their
         * arguments.
         */
        fun newInstance(stepTag: String, config: ScreenConfig.Capture): CaptureFragment {
            return CaptureFragment().apply { arguments = newBundle(stepTag, config) }
        }
    }

    /**
     * Held weakly so this fragment does not keep the listener alive; once cleared or collected,
     * overlay metrics are no longer forwarded.
     */
    private var overlayDrawnLayoutListener: WeakReference<OverlayView.Listener>? = null

    /**
     * Also weak; a click or auto capture after it is cleared does nothing.
     */
    private var captureActionListener: WeakReference<CaptureStepActionListener>? = null

    @Inject
    internal lateinit var presenter: CaptureFragmentPresenter

    private lateinit var screenConfig: ScreenConfig.Capture

    private lateinit var overlayContainer: FrameLayout

    private lateinit var bubblesOffsetDelegate: ValidationBubblesOffsetDelegate

    /**
     * Stays true unless the config turns it off; when false, showInfoBubble and hideInfoBubble
     * return at once.
     */
    private var infoBubbleSupport = true

    /**
     * Milliseconds handed to presenter.setup; stays 0 when no config is found.
     */
    private var actionButtonDisplayDelay = 0L

    override fun getLayoutId(): Int {
        return R.layout.ixsafen_fragment_flow_capture
    }

    override fun getOverlayContainer(): FrameLayout {
        return overlayContainer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before the next lines, since presenter is lateinit and reading it earlier
        // throws UninitializedPropertyAccessException.
        SdkController.getInstance().getSdkComponent().inject(this)

        lifecycle.addObserver(presenter)
        lifecycle.addObserver(presenter.autocaptureHelper)
        // A Capture config must be present; otherwise screenConfig stays uninitialized and its
        // first read in onCreateView throws.
        getScreenConfig<ScreenConfig.Capture>()?.let {
            this.screenConfig = it
            infoBubbleSupport = it.infoBubbleSupport
            actionButtonDisplayDelay = it.actionButtonDisplayDelayMs
        }
    }

    override fun onDestroy() {
        // Drops both listener references before the base teardown so no callback reaches them
        // afterwards.
        captureActionListener?.clear()
        overlayDrawnLayoutListener?.clear()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Relies on the base class returning a non-null view; overlayContainer must be assigned
        // before attachOverlay, which may read it through getOverlayContainer.
        return super.onCreateView(inflater, container, savedInstanceState)!!.apply {
            overlayContainer = findViewById(R.id.frameOverlayContainer)
            attachOverlay(screenConfig)

            presenter.setup(this@CaptureFragment, screenConfig.autoCaptureMode, screenConfig.metaData, actionButtonDisplayDelay)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observes the view lifecycle, not the fragment's, so the delegate follows the view when
        // it is destroyed and recreated.
        bubblesOffsetDelegate = ValidationBubblesOffsetDelegate(view, listOf(R.id.infoMessageBubble), CaptureType.DOCUMENT)
        viewLifecycleOwner.lifecycle.addObserver(bubblesOffsetDelegate)

        // The button starts hidden and appears only when the presenter calls
        // showCaptureActionButton.
        requireView().findViewById<Button>(R.id.btnCaptureAction).toInvisible(false)
        requireView().findViewById<TextView>(R.id.secondaryText).toInvisible(false)
        // Invisible keeps the bubble's space in the layout for later showing; gone removes it
        // entirely when bubbles are unsupported.
        if (infoBubbleSupport) {
            requireView().findViewById<CaptureValidationBubble>(R.id.infoMessageBubble).toInvisible(false)
        } else {
            requireView().findViewById<CaptureValidationBubble>(R.id.infoMessageBubble).toGone(false)
        }

        requireView().findViewById<TextView>(R.id.mainText).setText(presenter.getMainTextResId(screenConfig))

        // The secondary line is shown only when the presenter returns a resource id for this
        // config; a null hides it.
        presenter.getSecondaryTextResId(screenConfig)?.let { secondaryTextResId ->
            requireView().findViewById<TextView>(R.id.secondaryText).setText(secondaryTextResId)
            requireView().findViewById<TextView>(R.id.secondaryText).toVisible(false)
        } ?: requireView().findViewById<TextView>(R.id.secondaryText).toGone(false)

        requireView().findViewById<Button>(R.id.btnCaptureAction).setText(getString(screenConfig.buttonStringResId))
        requireView().findViewById<Button>(R.id.btnCaptureAction).setOnClickListener {
            // Requires a KEY_FLOW_STEP_ID string in the arguments; the !! throws if it is missing.
            captureActionListener?.get()?.onCaptureStepAction(arguments?.getString("KEY_FLOW_STEP_ID")!!)
        }

        // The step indicator appears only when the config carries flow progress.
        screenConfig.flowProgress?.let {
            requireView().findViewById<FlowStepsIndicatorView>(R.id.flowStepsIndicator).toVisible(false)
            requireView().findViewById<FlowStepsIndicatorView>(R.id.flowStepsIndicator).setStep(it.stepNumber, it.totalSteps)
        } ?: requireView().findViewById<FlowStepsIndicatorView>(R.id.flowStepsIndicator).toGone(false)

        requireView().findViewById<EdgeDetectorFrame>(R.id.edgeDetectionFrame)?.setDefaultAccessibilityFocus()
    }

    override fun onNewCameraFrame(frame: CameraFrame) {
        // Only document-detection frames feed the detector; any other frame type is ignored.
        if (frame is DocumentDetectionFrame) {
            presenter.nativeDetector.frameData.onNext(frame)
        }
    }

    override fun captureCurrentFrame() {
        // Same callback as a button click, so auto capture and manual capture follow one path.
        captureActionListener?.get()?.onCaptureStepAction(arguments?.getString("KEY_FLOW_STEP_ID")!!)
    }

    override fun onImageProcessingResult(documentProcessingResults: DocumentProcessingResults) {
        val glareWasExecuted = documentProcessingResults.glareResults.wasExecuted
        val barcodeWasExecuted = documentProcessingResults.barcodeResults.wasExecuted
        // Example: if glare ran and found glare, the glare bubble is shown. If barcode ran, edges
        // were found and no barcode was read, the flag is true but hasGlare is false, so neither
        // branch changes the bubble and it keeps its current state.
        val shouldShowInfoBubble = glareWasExecuted && documentProcessingResults.glareResults.hasGlare ||
            barcodeWasExecuted && documentProcessingResults.edgeDetectionResults.hasAny() &&
            !documentProcessingResults.barcodeResults.hasBarcode

        if (shouldShowInfoBubble) {
            if (documentProcessingResults.glareResults.hasGlare) {
                showInfoBubble(CaptureValidationBubble.Content.Info(
                    R.string.ixsafen_doc_capture_alert_glare_title,
                    R.string.ixsafen_doc_capture_alert_glare_detail)
                )
            }
        } else {
            hideInfoBubble()
        }
    }

    override fun clearEdges() {
        // An empty result makes the frame draw no detected edges.
        requireView().findViewById<EdgeDetectorFrame>(R.id.edgeDetectionFrame).update(EdgeDetectionResults())
    }

    internal fun setCaptureActionListener(listener: CaptureStepActionListener) {
        captureActionListener = WeakReference(listener)
    }

    internal fun setOverlayDrawnLayoutListener(overlayDrawnLayoutListener: OverlayView.Listener) {
        this.overlayDrawnLayoutListener = WeakReference(overlayDrawnLayoutListener)
    }

    private fun hideInfoBubble() {
        // When bubbles are unsupported the bubble was set gone in onViewCreated, so no command is
        // sent.
        if (!infoBubbleSupport) return
        requireView().findViewById<CaptureValidationBubble>(R.id.infoMessageBubble).setVisibilityCommand(
            CaptureValidationBubble.VisibilityCommand.Invisible
        )
    }

    private fun showInfoBubble(content: CaptureValidationBubble.Content) {
        if (!infoBubbleSupport) return
        // Content is set before the Visible command, so the announced text is the new one.
        requireView().findViewById<CaptureValidationBubble>(R.id.infoMessageBubble).setContent(content)
        requireView().findViewById<CaptureValidationBubble>(R.id.infoMessageBubble).setVisibilityCommand(
            CaptureValidationBubble.VisibilityCommand.Visible(CaptureValidationBubble.FocusType.AnnounceContent())
        )
    }

    private fun updateEdgeDetectionViewPosition(rect: RectF) {
        // The frame is grown by one stroke width on each side so its stroke sits outside the
        // capture rectangle.
        val strokeWidthToPixels: Int = resources.getDimensionPixelOffset(R.dimen.ixsafen_capture_frame_stroke_width)

        requireView().findViewById<EdgeDetectorFrame>(R.id.edgeDetectionFrame).apply {
            // Example: rect (40, 100, 680, 500) with a 4 px stroke gives size 648 x 408 and
            // margins left 36, top 96, right 36, bottom 0; the right margin reuses the left value.
            layoutParams = RelativeLayout.LayoutParams(
                (rect.right - rect.left).toInt() + 2 * strokeWidthToPixels,
                (rect.bottom - rect.top).toInt() + 2 * strokeWidthToPixels
            ).apply {
                // apply adjustments for stroke widths
                setMargins(
                    rect.left.toInt() - strokeWidthToPixels,
                    rect.top.toInt() - strokeWidthToPixels,
                    rect.left.toInt() - strokeWidthToPixels,
                    0
                )
            }
            toVisible()
        }
    }

    override fun onOverlayMetrics(overlayMetrics: OverlayMetrics) {
        // The outer listener gets the metrics first, then this fragment lays out its own views
        // from the visible capture rectangle.
        overlayDrawnLayoutListener?.get()?.onOverlayMetrics(overlayMetrics)
        val visibleCaptureRect = overlayMetrics.visibleCaptureRect

        requireView().findViewById<LinearLayout>(R.id.bottomInfoContainer).setBottomContainerMargin(visibleCaptureRect.bottom)
        updateEdgeDetectionViewPosition(visibleCaptureRect)
        requireView().findViewById<LinearLayout>(R.id.bottomInfoContainer).toVisible(false)
        // Lets the delegate place validation bubbles relative to the same capture rectangle.
        bubblesOffsetDelegate.onCaptureRegionSet(overlayMetrics.visibleCaptureRect)
    }

    override fun showCaptureActionButton() {
        requireView().findViewById<Button>(R.id.btnCaptureAction).toVisible()
        // Posting defers the focus request to a later UI-thread message, after the visibility
        // change above has been applied.
        requireView().findViewById<Button>(R.id.btnCaptureAction).post {
            requireView().findViewById<Button>(R.id.btnCaptureAction).setDefaultAccessibilityFocus()
        }
    }
}
