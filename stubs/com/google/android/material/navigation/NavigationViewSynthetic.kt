// Stand-in for R8's synthetic accessor NavigationView.a (the served material jar has no such member): no logic.
package com.google.android.material.navigation

import android.graphics.Canvas

object NavigationViewSynthetic {
    @JvmStatic fun a(view: NavigationView?, canvas: Canvas?) {}
}
