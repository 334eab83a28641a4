/*
 * Describes the document-selection step as a navigation screen with a title resource and a
 * fragment factory. It is parceled by hand so it survives save and restore, so writeToParcel and
 * CREATOR must match field by field.
 */
package com.ixsafen.workflow.internal.ui

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.internal.navigation.ScreenWithResIdTitle
import com.ixsafen.android.sdk.capture.ui.restricteddocument.host.RestrictedDocumentHostFragment
import com.ixsafen.android.sdk.capture.utils.CountryCode

internal data class DocumentSelectionScreen(
    val countryCode: CountryCode,
    val documentTypes: List<DocumentType> = emptyList()
) : ScreenWithResIdTitle, Parcelable {

    override val titleResId: Int = R.string.ixsafen_app_title_doc_select

    override fun createFragment(): Fragment {
        // Only the country code and the request key reach the fragment; documentTypes is used just
        // for parceling and data-class equality.
        return RestrictedDocumentHostFragment.createInstance(countryCode, KEY_REQUEST)
    }

    override fun describeContents(): Int = 0

    /**
     * The order is country name, list size, then each type name. For two types that is a string,
     * the int 2, a string and a string, and createFromParcel reads them back in that order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(countryCode.name)
        parcel.writeInt(documentTypes.size)
        documentTypes.forEach { parcel.writeString(it.name) }
    }

    companion object {
        const val KEY_REQUEST = "request_key_document_selection"

        @JvmField
        val CREATOR = object : Parcelable.Creator<DocumentSelectionScreen> {
            override fun createFromParcel(parcel: Parcel): DocumentSelectionScreen {
                // A null string fails requireNotNull, and a name that is not in the enum makes
                // valueOf throw.
                val countryCode = CountryCode.valueOf(requireNotNull(parcel.readString()))
                val documentTypesCount = parcel.readInt()
                val documentTypes = ArrayList<DocumentType>(documentTypesCount)
                repeat(documentTypesCount) {
                    documentTypes.add(DocumentType.valueOf(requireNotNull(parcel.readString())))
                }
                return DocumentSelectionScreen(countryCode, documentTypes)
            }

            override fun newArray(size: Int): Array<DocumentSelectionScreen?> = arrayOfNulls(size)
        }
    }
}
