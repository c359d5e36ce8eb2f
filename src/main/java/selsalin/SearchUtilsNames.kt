package selsalin

import app.config.SearchUtils

/** The premium screen's last show time, kept in [SearchUtils.lastTime]. */
var SearchUtils.lastRefreshTime: Long
    get() = lastTime
    set(value) {
        lastTime = value
    }

/** How often the premium screen was shown, kept in [SearchUtils.firstCount]. */
var SearchUtils.retryCount: Int
    get() = firstCount
    set(value) {
        firstCount = value
    }

/** How often the rewarded-ads dialog was shown, kept in [SearchUtils.secondCount]. */
var SearchUtils.maxRetries: Int
    get() = secondCount
    set(value) {
        secondCount = value
    }

/** Shows [text] to the user as a toast. */
fun SearchUtils.showMessage(text: String) = showToast(text)
