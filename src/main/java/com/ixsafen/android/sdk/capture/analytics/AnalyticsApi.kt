package com.ixsafen.android.sdk.capture.analytics

import com.segment.analytics.Properties

/**
 * Sink for SDK analytics events; the implementation is chosen at injection time from enterprise
 * config and the Segment write key setting.
 */
internal interface AnalyticsApi {
    fun track(eventName: String, properties: Properties)

    fun flush()
}
