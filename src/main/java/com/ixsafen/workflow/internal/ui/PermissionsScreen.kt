/*
 * Describes the permissions step as a navigation screen whose fragment gets the capture step
 * bundle and a fixed request key. The bundle is the only parceled state, and it is written as a
 * Serializable.
 */
package com.ixsafen.workflow.internal.ui

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.common.permissions.PermissionsManagementFragment
import com.ixsafen.android.sdk.capture.flow.CaptureStepDataBundle
import com.ixsafen.android.sdk.capture.internal.navigation.ScreenWithResIdTitle

internal data class PermissionsScreen(private val captureStepDataBundle: CaptureStepDataBundle) :
    ScreenWithResIdTitle, Parcelable {

    override val titleResId: Int get() = R.string.ixsafen_app_title_permission
    override fun createFragment(): Fragment {
        return PermissionsManagementFragment.createInstance(KEY_REQUEST, captureStepDataBundle)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This compiles only because CaptureStepDataBundle is Serializable; createFromParcel reads
        // it back with readSerializable.
        parcel.writeSerializable(captureStepDataBundle)
    }

    companion object {
        const val KEY_REQUEST = "request_key_permissions_screen"

        @JvmField
        val CREATOR = object : Parcelable.Creator<PermissionsScreen> {
            override fun createFromParcel(parcel: Parcel): PermissionsScreen {
                // The cast throws if the value read back is null or of another type.
                return PermissionsScreen(parcel.readSerializable() as CaptureStepDataBundle)
            }

            override fun newArray(size: Int): Array<PermissionsScreen?> = arrayOfNulls(size)
        }
    }
}
