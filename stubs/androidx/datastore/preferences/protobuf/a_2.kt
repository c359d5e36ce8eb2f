// Stand-in for an R8-outlined string join that the app's detail-screen log lines call (no such class is served).
package androidx.datastore.preferences.protobuf

object a_2 {
    @JvmStatic fun c(value: Long, prefix: String): String = prefix + value
}
