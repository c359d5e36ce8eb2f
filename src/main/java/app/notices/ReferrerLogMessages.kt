package app.notices

import app.mainscreen.MultiCaseLambda

/** Log texts of the install-referrer connection failures. */
object ReferrerLogMessages {
    @JvmField
    val featureNotSupported: () -> Any? = MultiCaseLambda(16)

    @JvmField
    val serviceUnavailable: () -> Any? = MultiCaseLambda(17)
}
