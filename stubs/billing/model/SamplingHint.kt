// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar, under the package R8 gave them (not served): only the members this app's code calls, no logic.
package billing.model

import com.appodeal.ads.q2_2

/** The sampling context that a Sentry hint carries (R8 merged the hint into q2_2). */
val q2_2.c: Any?
    get() = null
