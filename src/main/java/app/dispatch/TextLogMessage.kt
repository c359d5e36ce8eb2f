package app.dispatch

/** A log text that is already built. */
class TextLogMessage(private val text: String) : () -> Any? {
    override fun invoke(): Any? = text
}
