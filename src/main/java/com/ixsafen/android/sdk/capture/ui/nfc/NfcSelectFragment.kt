/*
 * Shows the first NFC prompt, where the user either starts a chip scan or skips it, with texts and
 * an image chosen for passports or for other cards. The document type travels in the fragment
 * arguments written by createInstance and is read back in onCreateView to fill the layout. Both
 * button taps and the start event are forwarded to the NfcHostViewModel obtained through the
 * parent fragment. Injection happens in onAttach, before any view is created.
 */
package com.ixsafen.android.sdk.capture.ui.nfc

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.common.SdkController
import com.ixsafen.android.sdk.capture.component.document.internal.utils.viewModels
import com.ixsafen.android.sdk.capture.internal.analytics.inhouse.trackers.ScreenTracker
import com.ixsafen.android.sdk.capture.internal.util.annotation.InternalIxsafenApi
import com.ixsafen.android.sdk.capture.ui.widget.Button

import javax.inject.Inject

@InternalIxsafenApi
class NfcSelectFragment : Fragment() {
    /**
     * The parent fragment is passed as the owner, so the taps and intro events reach the host's
     * view model; requireParentFragment throws if this fragment is not nested in another fragment.
     */
    private val nfcViewModel: NfcHostViewModel by viewModels({ requireParentFragment() })

    @Inject
    internal lateinit var screenTracker: ScreenTracker

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before screenTracker is read, since reading a lateinit property before it is
        // set throws.
        SdkController.getInstance().getSdkComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater
        .inflate(R.layout.ixsafen_fragment_nfc_select, container, false).apply {
            // Missing arguments, or a stored value that is not a DocumentType, give null here.
            val documentType = arguments?.getSerializable(DOCUMENT_TYPE_KEY) as? DocumentType
            // Only PASSPORT gets the passport texts; every other type, including null, falls
            // through to the card texts.
            if (documentType == DocumentType.PASSPORT) {
                findViewById<TextView>(R.id.title).setText(R.string.ixsafen_nfc_select_title_passport)
                findViewById<TextView>(R.id.subtitle).setText(R.string.ixsafen_nfc_select_subtitle_passport)
                findViewById<TextView>(R.id.stepTitle).setText(R.string.ixsafen_nfc_select_body_passport)
                findViewById<ImageView>(R.id.docTypeImage).setImageResource(R.drawable.ixsafen_ic_nfc_passport)
                findViewById<Button>(R.id.primaryAction).setText(
                    R.string.ixsafen_nfc_select_button_primary_passport
                )
                findViewById<Button>(R.id.secondaryAction).setText(
                    R.string.ixsafen_nfc_select_button_secondary_passport
                )
            } else {
                findViewById<TextView>(R.id.title).setText(R.string.ixsafen_nfc_select_title_card)
                findViewById<TextView>(R.id.subtitle).setText(R.string.ixsafen_nfc_select_subtitle_card)
                findViewById<TextView>(R.id.stepTitle).setText(R.string.ixsafen_nfc_select_body_card)
                findViewById<ImageView>(R.id.docTypeImage).setImageResource(R.drawable.ixsafen_ic_nfc_card)
                findViewById<Button>(R.id.primaryAction).setText(
                    R.string.ixsafen_nfc_select_button_primary_card
                )
                findViewById<Button>(R.id.secondaryAction).setText(
                    R.string.ixsafen_nfc_select_button_secondary_card
                )
            }

            findViewById<Button>(R.id.primaryAction).setOnClickListener {
                nfcViewModel.onNfcScanClicked()
            }

            findViewById<Button>(R.id.secondaryAction).setOnClickListener {
                nfcViewModel.onSkipNfcScanAtInitialPromptClicked()
            }
        }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the fragment becomes started again, so onNfcIntro can be reported
        // more than once for one instance.
        nfcViewModel.onNfcIntro()
    }

    companion object {
        private const val DOCUMENT_TYPE_KEY = "document_type_key"

        /**
         * A null documentType is stored as null and later shows the card variant of the screen.
         */
        fun createInstance(documentType: DocumentType?): NfcSelectFragment = NfcSelectFragment().apply {
            arguments = Bundle().apply {
                putSerializable(DOCUMENT_TYPE_KEY, documentType)
            }
        }
    }
}
