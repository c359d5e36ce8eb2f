// Stand-in for an R8-outlined string helper named into the datastore protobuf package (the served datastore jar has no a_2): the text is the prefix followed by the value.
package androidx.datastore.preferences.protobuf

object a_2 {
    @JvmStatic fun c(value: Long, prefix: String): String = prefix + value

    @JvmStatic fun f(value: kotlin.Any?, prefix: String): String = prefix + value
}
