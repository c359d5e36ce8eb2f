package com.sylerel.medical.app.ui.common

/**
 * Lottie animations of menu items by item name.
 */
data class MenuAnimationsParams(
    val items: Map<String, MenuItemParams>,
)

/**
 * The animation's url, how many times it repeats and at what speed.
 */
data class MenuItemParams(
    val jsonUrl: String = "",
    val repeatCount: Int = 0,
    val repeatSpeed: Int = 1,
)
