// Stand-in for the R class of the view-lifecycle library (not served): its one id, which the app's resources declare.
package com.gorisse.thomas.lifecycle

object R {
    object id {
        @JvmField val view_lifecycle_owner: Int = com.sylerel.medical.app.R.id.view_lifecycle_owner
    }
}
