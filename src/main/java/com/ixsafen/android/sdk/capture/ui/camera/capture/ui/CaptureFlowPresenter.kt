/*
 * Runs a camera capture session: it picks a flow from the launching intent, asks the view for that
 * flow's permissions, and starts the flow once they are granted. The camera is driven by a
 * requirement value (none, image or video), which takes effect only after the preview reports it
 * is available, so a requirement update and the preview callback may arrive in either order.
 * Preview frames are wrapped with the preview limits and the on-screen size and handed to the
 * current flow. Captured JPEGs are cropped to the visible limits, written under the flow's
 * filename, and then the flow is notified. setUp must run before start, and start must run before
 * anything that reads currentFlow.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.ui

import android.content.Intent

import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import com.ixsafen.android.sdk.capture.internal.util.logging.Timber
import com.ixsafen.android.sdk.capture.ui.camera.CameraWrapper
import com.ixsafen.android.sdk.capture.ui.camera.DocumentDetectionFrame
import com.ixsafen.android.sdk.capture.ui.camera.Exif
import com.ixsafen.android.sdk.capture.ui.camera.Frame
import com.ixsafen.android.sdk.capture.ui.camera.OverlayMetrics
import com.ixsafen.android.sdk.capture.ui.camera.TorchMode
import com.ixsafen.android.sdk.capture.ui.camera.capture.VideoCaptureConfig
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.BaseFlow
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.CameraRequirements
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.CameraRequirements.ImageCapture
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.CameraRequirements.VideoCapture
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.FlowFinder
import com.ixsafen.android.sdk.capture.ui.camera.exception.UnknownCameraException
import com.ixsafen.android.sdk.capture.ui.camera.liveness.LivenessInteractor
import com.ixsafen.android.sdk.capture.ui.camera.view.CameraSourcePreview
import com.ixsafen.android.sdk.capture.utils.ImageUtils
import com.ixsafen.android.sdk.capture.utils.rxDispose

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

internal class CaptureFlowPresenter(
    private val livenessInteractor: LivenessInteractor,
    private val imageUtils: ImageUtils,
    private val schedulersProvider: SchedulersProvider
) : CameraWrapper.CameraWrapperListener {

    private lateinit var view: CaptureFlow
    private lateinit var flowFinder: FlowFinder
    private lateinit var cameraWrapper: CameraWrapper
    private var cameraPreviewAvailable: Boolean = false

    private var storageThresholdDisposable: Disposable? = null

    private lateinit var currentFlow: BaseFlow
    private var overlayMetrics: OverlayMetrics? = null
    private var cameraRequirement: CameraRequirements = CameraRequirements.None()

    // region Cleanup and read captured files

    fun cleanUpCaptureSession(vararg filePrefix: String) {
        // The filter matches a name that begins with any of the prefixes, ignoring case; with no
        // prefixes, any() is false, so no file matches.
        val prefixes = filePrefix.toList()
        val capturedSessionFiles = view.capturedFilesDir.listFiles { _, name ->
            prefixes.any { name.startsWith(it, ignoreCase = true) }
        }
        // The Boolean results of delete are discarded, so a file that cannot be deleted stays in
        // place with no error raised.
        capturedSessionFiles.map { it.delete() }
    }

    /**
     * Returns null before start has assigned a flow, so callers can check without triggering the
     * lateinit exception.
     */
    fun getCurrentFlow(): BaseFlow? =
        if (::currentFlow.isInitialized) currentFlow else null

    /**
     * This is the same path that onPictureCaptured writes to, and it needs both setUp and start to
     * have run.
     */
    fun getOutputFilePath(): String = File(
        view.capturedFilesDir,
        currentFlow.captureFilename
    ).absolutePath

    // endregion

    // region Flow management

    fun setUp(view: CaptureFlow, flowFinder: FlowFinder, cameraPreview: CameraSourcePreview) {
        this.view = view
        this.flowFinder = flowFinder

        // The presenter registers itself as the wrapper's listener, so preview, frame and error
        // callbacks all come back to this class.
        cameraWrapper = CameraWrapper(cameraPreview, this)
        cameraWrapper.setIsFront(false)
    }

    fun start(intent: Intent) {
        currentFlow = flowFinder.findFlow(intent)
        // Registering the flow as a lifecycle observer lets it receive the activity's lifecycle
        // events.
        view.activityLifecycle.addObserver(currentFlow)

        val requiredPermissions = currentFlow.requiredPermissions
        // The flow is not started here; it starts only when the view calls permissionHasGranted.
        view.requestForPermissions(requiredPermissions)
    }

    fun stop() {
        stopCamera(CameraRequirements.None())
        storageThresholdDisposable.rxDispose()
    }

    // endregion

    private fun startCameraForImage(imageRequirements: ImageCapture) {
        cameraWrapper.setTorchMode(imageRequirements.torchMode)

        cameraWrapper.start(isCameraForVideo = false, videoCaptureConfig = null)
        cameraWrapper.setFrameCallback()
    }

    private fun startCameraForVideo(videoRequirement: VideoCapture) {
        cameraWrapper.setTorchMode(videoRequirement.torchMode)

        cameraWrapper.start(isCameraForVideo = true, videoRequirement.captureConfig)
        cameraWrapper.setFrameCallback()
    }

    private fun startFlow() {
        currentFlow.start()
    }

    // region Camera stuff

    fun permissionHasGranted() {
        startFlow()
    }

    fun setMeasuredFrameRectangles(overlayMetrics: OverlayMetrics) {
        // The metrics are kept so onCameraPreviewAvailable can configure the camera if the preview
        // appears after this measurement.
        this.overlayMetrics = overlayMetrics
        cameraWrapper.setPreviewLimits(
            visibleFrame = overlayMetrics.visibleCaptureRect,
            frame = overlayMetrics.realCaptureRect,
        )
        // If the preview is not ready yet, configuration is deferred to onCameraPreviewAvailable,
        // which reads the stored metrics.
        if (cameraPreviewAvailable) {
            cameraWrapper.configureCamera(
                horizontalWeight = overlayMetrics.bigHorizontalWeight,
                verticalWeight = overlayMetrics.verticalWeight,
            )
        }
    }

    fun getCameraRequirement(): CameraRequirements = cameraRequirement

    fun updateCameraRequirement(cameraRequirements: CameraRequirements) {
        // An equal requirement returns early, so repeating the current value does not restart or
        // stop the camera.
        if (cameraRequirement == cameraRequirements) return
        cameraRequirement = cameraRequirements
        updateCameraState(cameraRequirement)
    }

    /**
     * The requirement is reset to None first, which stops and releases the camera while the
     * preview is available. Then the preview is marked unavailable, so later requirements wait for
     * a new onCameraPreviewAvailable.
     */
    fun stopCamera() {
        updateCameraRequirement(CameraRequirements.None())
        cameraPreviewAvailable = false
    }

    private fun updateCameraState(cameraRequirements: CameraRequirements) {
        // Until the preview exists, the requirement is only recorded; onCameraPreviewAvailable
        // replays it.
        if (!cameraPreviewAvailable) return

        when (cameraRequirements) {
            is VideoCapture -> startCameraForVideo(cameraRequirements)
            is ImageCapture -> startCameraForImage(cameraRequirements)
            is CameraRequirements.None -> stopCamera(cameraRequirements)
        }
    }

    private fun stopCamera(noneRequirement: CameraRequirements.None) {
        // The torch mode of the None requirement is applied before the camera is stopped and
        // released.
        cameraWrapper.setTorchMode(noneRequirement.torchMode)

        cameraWrapper.stop()
        cameraWrapper.release()
    }

    // endregion

    // region CameraWrapper callbacks

    override fun onCameraPreviewAvailable() {
        cameraPreviewAvailable = true
        overlayMetrics?.let {
            cameraWrapper.configureCamera(
                horizontalWeight = it.bigHorizontalWeight,
                verticalWeight = it.verticalWeight,
            )
        }
        // This replays whichever requirement was set while the preview was unavailable.
        updateCameraState(cameraRequirement)
    }

    override fun onNextFrame(data: ByteArray, width: Int, height: Int, rotation: Int) {
        // A frame is dropped silently if either preview limit or the view metrics are missing.
        val outerPreviewLimitsFrame = cameraWrapper.getOuterPreviewLimitsFrame() ?: return
        val innerPreviewLimitsFrame = cameraWrapper.getInnerPreviewLimitsFrame() ?: return

        // The metrics are the preview's pictureWidth to pictureHeight, the sensor's landscape size
        // (see CameraSourcePreview); swapped, they are the size on screen.
        val cameraViewMetrics = view.getCameraViewMetrics() ?: return

        // Width and height are taken from the swapped metrics; for example, metrics of (1920,
        // 1080) give displayWidth 1080 and displayHeight 1920.
        val frame = DocumentDetectionFrame(
            data = data,
            dataWidth = width,
            dataHeight = height,
            displayWidth = cameraViewMetrics.second,
            displayHeight = cameraViewMetrics.first,
            outerFrame = outerPreviewLimitsFrame,
            innerFrame = innerPreviewLimitsFrame,
            displayRotation = rotation
        )

        currentFlow.processCameraFrame(frame)
    }

    fun onPictureCaptured(jpegData: ByteArray, pictureWidth: Int, pictureHeight: Int) {
        // Crop the picture to the visible preview limits, scaled to the picture size
        val data = cameraWrapper
            .getOuterPreviewLimits()
            ?.let { outerPreviewLimits ->
                val zoomFactor = cameraWrapper.getZoomFactor(pictureHeight, pictureWidth)
                // Each preview coordinate, plus the wrapper's offset for position, is divided by
                // the zoom factor. For example, a width of 900 with a factor of 0.5 gives 1800,
                // and left 100 plus offset 20 gives (100+20)/0.5 = 240.
                val cropFrame = Frame(
                    (outerPreviewLimits.width() / zoomFactor).toInt(),
                    (outerPreviewLimits.height() / zoomFactor).toInt(),
                    ((outerPreviewLimits.left + cameraWrapper.getHorizontalOffset(pictureHeight, pictureWidth)) / zoomFactor).toInt(),
                    ((outerPreviewLimits.top + cameraWrapper.getVerticalOffset(pictureHeight, pictureWidth)) / zoomFactor).toInt()
                )
                // The rotation comes from the JPEG's EXIF orientation tag, so the crop follows how
                // the image is stored.
                val exifOrientationDegrees = imageUtils.getExifOrientationDegrees(Exif.exifOrientationIdentifier(jpegData))
                val documentFrame = DocumentDetectionFrame(
                    data = jpegData,
                    dataWidth = pictureWidth,
                    dataHeight = pictureHeight,
                    displayWidth = pictureWidth,
                    displayHeight = pictureHeight,
                    outerFrame = cropFrame,
                    displayRotation = exifOrientationDegrees
                )
                imageUtils.cropImage(jpegData, documentFrame).imageContent
            }

        // If there are no outer preview limits, data is null and the uncropped JPEG is written
        // instead.
        val file = File(view.capturedFilesDir, currentFlow.captureFilename)
        // An IOException is only logged; onImageCaptured still runs, so the flow continues even
        // when the file was not written.
        try {
            FileOutputStream(file.path).use {
                it.write(data ?: jpegData)
            }
        } catch (e: IOException) {
            Timber.e("Failed saving image")
        }

        currentFlow.onImageCaptured()
    }

    override fun onCameraNotFound() {
        view.showMessage(R.string.ixsafen_generic_error_title, R.string.ixsafen_generic_error_camera_unavailable) {
            view.finishActivity()
        }
    }

    override fun onCameraUnavailable() {
        view.showMessage(R.string.ixsafen_generic_error_title, R.string.ixsafen_generic_error_camera_used_by_other_app) {
            view.finishActivity()
        }
    }

    override fun onUnknownCameraError(exception: UnknownCameraException) {
        val intent = Intent().putExtra("ixsafen_exception_result", exception)
        // The activity finishes with result code -2, and the exception is passed under the extra
        // key "ixsafen_exception_result".
        view.finishActivityWithResult(-2, intent)
    }
    // endregion

    // region Video stuff

    fun startVideoRecording() {
        // Storage monitoring starts only under a video requirement; for other requirements this
        // call does nothing.
        getCameraRequirement().let { requirements ->
            if (requirements is VideoCapture) {
                startStorageThresholdObserver(requirements.captureConfig)
            }
        }
    }

    private fun startStorageThresholdObserver(videoCaptureConfig: VideoCaptureConfig) {
        // check available storage only if we have less than config.maxSize + config.outOfStorageThreshold available
        storageThresholdDisposable.rxDispose()
        // Polling starts only when free space is already below maxSize + threshold. For example,
        // with maxSize 100 and threshold 20, 150 free means no polling, while 110 free starts a
        // one-second poll that fires once space drops under 20.
        if (livenessInteractor.getAvailableStorageSpace() < videoCaptureConfig.maxSize + videoCaptureConfig.outOfStorageThreshold) {
            storageThresholdDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS, Schedulers.io())
                .map { livenessInteractor.getAvailableStorageSpace() }
                .filter { it < videoCaptureConfig.outOfStorageThreshold }
                .take(1)
                .subscribeOn(schedulersProvider.io) // doInBackground
                .observeOn(schedulersProvider.ui) // result
                .subscribe({
                    // This runs on the UI scheduler: recording is ended as unsuccessful, then the
                    // view is told that storage ran out.
                    cameraWrapper.finishRecording(success = false)
                    view.onStorageThresholdReached()
                }, { e ->
                    Timber.e(e, "Error on available storage calculation: ${e.message}")
                })
        }
    }

    fun stopVideoRecording(completedSuccessfully: Boolean) {
        // The poller is disposed before stopping, and finishRecording is skipped when not
        // recording, so a call outside recording only turns the torch off.
        storageThresholdDisposable.rxDispose()
        cameraWrapper.setTorchMode(TorchMode.OFF)
        if (cameraWrapper.isRecording()) {
            cameraWrapper.finishRecording(completedSuccessfully)
        }
    }

    fun onVideoCaptured(isSuccess: Boolean, fileName: String?) {
        // The storage poller is ended whenever a video result arrives, before the flow is
        // notified.
        storageThresholdDisposable.rxDispose()
        currentFlow.onVideoCaptured()
    }

    // endregion
}
