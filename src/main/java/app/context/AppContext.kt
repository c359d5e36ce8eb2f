/*
 * Returns the application context that SearchUtils gives, read again on each call.
 */
package app.context

import android.content.Context
import app.config.SearchUtils

/**
 * The application context, for code that has no context of its own.
 */
object AppContext {
    fun get(): Context = SearchUtils.getAppContext()
}
