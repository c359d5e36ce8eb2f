/*
 * Supplies the fixed init log message written after the current rules are assigned.
 */
package com.sylerel.medical.app.ads

internal object InitRulesAssignedLog : () -> String {
    override fun invoke(): String = "after  m_currentRules = getRules(context)"
}
