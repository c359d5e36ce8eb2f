/*
 * Lazily builds the elapsedRealtime log text, appending the stored number with no separator.
 */
package app.detail

public class ElapsedLogMessage(private val part: Long) : () -> Any {
    override fun invoke(): Any {
        return "onClickUrl - elapsedRealtime" + part
    }
}
