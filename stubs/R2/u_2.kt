// Stand-in for gRPC internals (not served): only the members this app's code calls, no logic.
package R2

enum class u_2 { CONNECTING, READY, TRANSIENT_FAILURE, IDLE, SHUTDOWN }
