/*
 * Suspends the calling coroutine for 300 milliseconds without blocking its thread.
 */
package app.detail

import kotlinx.coroutines.delay

class DelayAction {
    suspend operator fun invoke() {
        delay(300L)
    }
}
