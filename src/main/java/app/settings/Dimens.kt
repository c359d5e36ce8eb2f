package app.settings

/** The size counter the main screen's trace label reads. */
object Dimens {
    @JvmField
    var counter: Int = 0
}
