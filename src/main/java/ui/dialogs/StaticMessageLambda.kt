/*
 * Supplies fixed log messages as () -> String values, with four shared instances for the
 * negative-button steps that DialogShowListener logs.
 */
package ui.dialogs

internal class StaticMessageLambda(private val variant: Int) : () -> String {
    companion object {
        val NEGATIVE_CLICK = StaticMessageLambda(0)
        val LAUNCHED = StaticMessageLambda(1)
        val AWARD_ENABLED = StaticMessageLambda(2)
        val AWARD_DISABLED = StaticMessageLambda(3)
    }

    override fun invoke(): String {
        // Variant 3 and any value outside 0 to 2 give the false message.
        return when (variant) {
            0 -> "BUTTON_NEGATIVE.click"
            1 -> "BUTTON_NEGATIVE.click lifecycleScope.launch"
            2 -> "BUTTON_NEGATIVE.click lifecycleScope.launch PreferencesHelper.changeAwardAmount true"
            else -> "BUTTON_NEGATIVE.click lifecycleScope.launch PreferencesHelper.changeAwardAmount false"
        }
    }
}
