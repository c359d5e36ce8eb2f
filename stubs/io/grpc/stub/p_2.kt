// Stand-in for gRPC (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.grpc.stub

open class p_2
