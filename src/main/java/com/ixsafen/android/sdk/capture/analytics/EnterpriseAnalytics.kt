package com.ixsafen.android.sdk.capture.analytics

import com.segment.analytics.Properties

/**
 * No-op sink used when enterprise features disable mobile SDK analytics or no Segment write key is
 * set, so events are dropped.
 */
internal class EnterpriseAnalytics : AnalyticsApi {
    override fun track(eventName: String, properties: Properties) {
        // Intentionally blank
    }

    override fun flush() {
        // Intentionally blank
    }
}
