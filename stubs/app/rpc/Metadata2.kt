// Stand-in for a renamed gRPC Metadata (not served): only the members this app's code calls, no logic.
package app.rpc

open class Metadata2
