// Stand-in for a gRPC class R8 merged into the app (no served library): the name-resolution result task.
package app.dispatch2

class NameResolverTask(@JvmField val parent: Parent, @JvmField val result: Any?) {
    class Parent(@JvmField val channel: ManagedChannelImpl)
}
