// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.sentry.android.replay.viewhierarchy

open class c_2(
    layout: android.text.Layout?,
    dominantColor: Int,
    paddingLeft: Int,
    paddingTop: Int,
    x: Float,
    y: Float,
    width: Int,
    height: Int,
    elevation: Float,
    distance: Int,
    parent: d?,
    shouldRedact: Boolean,
    isVisible: Boolean,
    visibleRect: android.graphics.Rect?,
) : d()
