// Stand-in for a renamed gRPC message producer (not served): only the members this app's code calls, no logic.
package app.stream

import java.io.InputStream

interface StreamSupplier {
    fun next(): InputStream?
}
