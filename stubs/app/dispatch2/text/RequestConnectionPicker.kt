// Stand-in for gRPC load-balancing internals that R8 renamed into this package (gRPC is not served): only the members the code calls, no logic.
package app.dispatch2.text

/** A picker that asks [subchannel] to connect. */
open class RequestConnectionPicker(@JvmField val balancer: PickFirstBalancer, @JvmField val subchannel: R2.X_2) : R2.G_2()
