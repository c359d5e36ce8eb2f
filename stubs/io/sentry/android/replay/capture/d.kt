// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
package io.sentry.android.replay.capture

import io.sentry.protocol.SentryId
import java.util.concurrent.atomic.AtomicReference

interface d {
    val currentReplayId: AtomicReference<SentryId>
}
