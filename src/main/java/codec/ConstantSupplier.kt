/*
 * Supplies one fixed string each time it is invoked.
 */
package codec

object ConstantSupplier : () -> String {
    override fun invoke(): String {
        return "readRawResourceToOutputStream"
    }
}
