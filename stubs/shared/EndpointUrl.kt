// Stand-in for OkHttp internals under the package R8 gave them (not served under these names): only the members this app's code calls, no logic.
package shared

/** OkHttp's HttpUrl. */
open class EndpointUrl
