/*
 * A single shared () -> Unit whose invoke does nothing.
 */
package ui.dialogs

internal object UnitLambda : () -> Unit {
    override fun invoke() {
    }
}
