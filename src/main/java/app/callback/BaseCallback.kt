package app.callback

/** Base of the app's small state-holding callbacks. */
open class BaseCallback
