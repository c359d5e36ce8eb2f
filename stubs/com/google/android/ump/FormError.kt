// Stand-in for the Google UMP SDK (not served): only the members this app's code calls, no logic.
package com.google.android.ump

open class FormError(val errorCode: Int, val message: String)
