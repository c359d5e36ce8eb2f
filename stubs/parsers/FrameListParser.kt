// Stand-in for the animation library's R8-renamed keyframes parser (not served under this name): only the members this app's code calls, no logic.
package parsers

import model.ParseContext
import reader.ReadException
import reader.ValueReader

object FrameListParser {
    @JvmStatic
    @Throws(ReadException::class)
    fun parse(source: ValueReader, config: ParseContext, scale: Float, parser: Any?, multiDimensional: Boolean): MutableList<Any?> =
        ArrayList()
}
