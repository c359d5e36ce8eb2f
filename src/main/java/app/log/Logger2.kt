/*
 * Writes every message to Android's log under one root tag, with the caller's tag in brackets at
 * the start of the text. write is the only path: it drops a message below level before calling its
 * supplier, though errors always go out, and it appends a stack trace when a throwable is given.
 * The many named methods only choose a priority, and addRootTag changes the tag used by every
 * later write.
 */
package app.log

import android.util.Log

/**
 * The app's one logger. Messages are passed as suppliers and built only when their level is
 * logged. Tags added with addTag are written under the root tag given by addRootTag.
 */
object Logger2 {
    /** Lowest level written: 0 trace, 1 debug, 2 info, 3 warn, 4 error. */
    @JvmStatic
    var level = 1
    /**
     * Every line goes to Log under this tag, which stays App until addRootTag replaces it.
     */
    private var rootTag = "App"
    private val tags = HashSet<String>()

    @JvmStatic
    fun init() {
        tags.clear()
    }

    @JvmStatic
    fun addTag(tag: String, msg: () -> Any?) {
        tags.add(tag)
        write(Log.DEBUG, tag, null, msg)
    }

    @JvmStatic
    fun addRootTag(tag: String, msg: () -> Any?) {
        // The root tag is set before addTag, so the message of that call already goes out under
        // the new tag.
        rootTag = tag
        addTag(tag, msg)
    }

    private fun write(priority: Int, tag: String, th: Throwable?, msg: () -> Any?) {
        // Maps Android priorities onto the level scale: VERBOSE 2 gives 0, DEBUG 3 gives 1, INFO
        // 2, WARN 3 and ERROR 4. A message goes out when its number is at least level, so with
        // level 2 debug (1) is dropped and info (2) is kept; ERROR passes at any level.
        if (priority - Log.DEBUG + 1 < level && priority != Log.ERROR) return
        // The supplier runs only after the check, and a null result adds nothing after the
        // bracketed tag.
        val text = "[$tag] " + msg()?.toString().orEmpty()
        // A throwable's stack trace follows the message on a new line of the same entry.
        if (th == null) Log.println(priority, rootTag, text)
        else Log.println(priority, rootTag, text + '\n' + Log.getStackTraceString(th))
    }

    @JvmStatic fun trace(tag: String, msg: () -> Any?) = write(Log.VERBOSE, tag, null, msg)
    @JvmStatic fun log(tag: String, msg: () -> Any?) = write(Log.DEBUG, tag, null, msg)
    @JvmStatic fun debug(tag: String, msg: () -> Any?) = write(Log.DEBUG, tag, null, msg)
    @JvmStatic fun d(tag: String, msg: () -> Any?) = write(Log.DEBUG, tag, null, msg)
    @JvmStatic fun logMessage(tag: String, msg: () -> Any?) = write(Log.DEBUG, tag, null, msg)
    @JvmStatic fun info(tag: String, msg: () -> Any?) = write(Log.INFO, tag, null, msg)
    @JvmStatic fun warn(tag: String, msg: () -> Any?) = write(Log.WARN, tag, null, msg)
    @JvmStatic fun logWarning(tag: String, msg: () -> Any?) = write(Log.WARN, tag, null, msg)
    @JvmStatic fun e(tag: String, msg: () -> Any?) = write(Log.ERROR, tag, null, msg)
    @JvmStatic fun error(tag: String, msg: () -> Any?) = write(Log.ERROR, tag, null, msg)
    @JvmStatic fun error(tag: String, th: Throwable?, msg: () -> Any?) = write(Log.ERROR, tag, th, msg)
    @JvmStatic fun logError(tag: String, th: Throwable?, msg: () -> Any?) = write(Log.ERROR, tag, th, msg)
    @JvmStatic fun logException(tag: String, th: Throwable?, msg: () -> Any?) = write(Log.ERROR, tag, th, msg)
    @JvmStatic fun printStackTrace(tag: String, th: Throwable?, msg: () -> Any?) = write(Log.ERROR, tag, th, msg)

    /**
     * Uses the throwable's own message under tag Exception; a null message logs only the tag.
     */
    @JvmStatic fun logError(th: Throwable) = write(Log.ERROR, "Exception", th) { th.message }
    @JvmStatic fun logException(th: Throwable) = logError(th)
    @JvmStatic fun logThrowable(th: Throwable) = logError(th)
    @JvmStatic fun report(th: Throwable) = logError(th)
}
