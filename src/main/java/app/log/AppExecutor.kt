/*
 * Hands out one shared single-thread executor, so submitted tasks run one at a time in the order
 * they were given.
 */
package app.log

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The background executor for billing work, made on first use. */
object AppExecutor {
    private val pool: Executor by lazy { Executors.newSingleThreadExecutor() }

    @JvmStatic
    fun getInstance(): Executor = pool
}
