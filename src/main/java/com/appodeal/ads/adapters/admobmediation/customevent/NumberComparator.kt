/*
 * Tests a number against a fixed operand by operator code: 0 equal, 1 greater, 2 greater-or-equal,
 * 3 less, and any other code less-or-equal.
 */
package com.appodeal.ads.adapters.admobmediation.customevent

internal class NumberComparator(
    private val operand: Double,
    private val operator: Int
) : (Number) -> Boolean {
    override fun invoke(operator: Number): Boolean {
        return when (this.operator) {
            // The operand stays on the left: with operand 5.0, code 1 and input 3, the test is 5 >
            // 3, which is true.
            0 -> operand == operator.toDouble()
            1 -> operand > operator.toDouble()
            2 -> operand >= operator.toDouble()
            3 -> operand < operator.toDouble()
            else -> operand <= operator.toDouble()
        }
    }
}
