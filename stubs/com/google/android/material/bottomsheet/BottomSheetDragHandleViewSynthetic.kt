// Stand-in for R8's synthetic accessor BottomSheetDragHandleView.a (the served material jar has no such member): no logic.
package com.google.android.material.bottomsheet

import android.view.View
import androidx.core.view.accessibility.AccessibilityViewCommand

object BottomSheetDragHandleViewSynthetic {
    @JvmStatic fun a(handle: BottomSheetDragHandleView?, view: View?, arguments: AccessibilityViewCommand.CommandArguments?): Boolean = false
}
