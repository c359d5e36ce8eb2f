// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package rpc

open class DescriptorBuilder {
    val methods: MutableList<MethodInfo> = ArrayList()
}
