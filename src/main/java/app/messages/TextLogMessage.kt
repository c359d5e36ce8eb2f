package app.messages

/** A log text that is already built; [kind] tells which log line it belongs to. */
class TextLogMessage(private val text: String?, private val kind: Int = 0) : () -> Any? {
    override fun invoke(): Any? = text
}
