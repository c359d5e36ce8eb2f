// Stand-in for the zaldetra mediation SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package org.zaldetra.admob.impl

open class h_2
