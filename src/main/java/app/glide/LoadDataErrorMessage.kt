/*
 * Supplies the log text used when opening the encrypted asset throws.
 */
package app.glide

internal object LoadDataErrorMessage : () -> String {
    override fun invoke() = "can't load data"
}
