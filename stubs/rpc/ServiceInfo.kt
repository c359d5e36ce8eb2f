// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package rpc

open class ServiceInfo(builder: DescriptorBuilder) {
    val name: String? = null
    val methods: Collection<MethodInfo> = emptyList()

    companion object {
        @JvmStatic fun builder(name: String?): DescriptorBuilder = DescriptorBuilder()
    }
}
