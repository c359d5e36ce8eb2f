// Stand-in for the animation library's R8-renamed JSON read error (not served under this name): a type only, no logic.
package reader

import java.io.IOException

open class ReadException(message: String? = null) : IOException(message)
