/*
 * Supplies log message text lazily by kind, with one shared instance per kind in the companion.
 * Any kind outside 0 to 5, such as initLabel's 6, gives "init".
 */
package app.mainscreen

import app.settings.Dimens

internal class TraceLabels(
    private val kind: Int,
) : () -> String {
    override fun invoke(): String {
        return when (kind) {
            0 -> "onLoadFinished"
            1 -> "onSaveInstanceState"
            // Unlike the fixed strings, this reads Dimens.counter at each invocation, so it shows
            // the counter's current value.
            2 -> Dimens.counter.toString()
            3 -> "ItemsListActivity onCreate"
            4 -> "onCrate isFirstAppOpen"
            5 -> "requestConsentInfo"
            else -> "init"
        }
    }

    companion object {
        val loadFinishedLabel = TraceLabels(0)
        val saveStateLabel = TraceLabels(1)
        val preferenceValueLabel = TraceLabels(2)
        val onCreateLabel = TraceLabels(3)
        val firstOpenLabel = TraceLabels(4)
        val consentLabel = TraceLabels(5)
        val initLabel = TraceLabels(6)
    }
}
