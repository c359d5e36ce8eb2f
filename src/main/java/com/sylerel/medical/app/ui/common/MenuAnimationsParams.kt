package com.sylerel.medical.app.ui.common

/**
 * Lottie animations of menu items by item name.
 */
data class MenuAnimationsParams(
    val items: Map<String, MenuItemParams>,
)

/**
 * One menu item's animation.
 */
class MenuItemParams
