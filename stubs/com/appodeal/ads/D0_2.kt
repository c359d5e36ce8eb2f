// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads

open class D0_2 : f2_2()
