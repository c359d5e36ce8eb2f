/*
 * Holds a log text as a lambda, which a logger calls only when it logs.
 */
package analytics

/**
 * Log texts of the deep-link routing.
 */
object DeepLinkAnalytics {
    val bundleCreated: () -> String = { "handleIntent: extras bundle created" }
}
