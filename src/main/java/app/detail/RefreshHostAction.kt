package app.detail

/**
 * Holds the host, but invoke returns without side effects.
 */
class RefreshHostAction(private val host: BaseDetailActivity) {
    suspend operator fun invoke() {
        // No work is left to do on the host here
    }
}
