// Stand-in for R8's synthetic accessor MultiInstanceInvalidationClient$callback$1.a (the served androidx.room jar has no such member): no logic.
package androidx.room

object MultiInstanceInvalidationClientCallbackSynthetic {
    @JvmStatic fun a(client: Any?, tables: Array<String>?) {}
}
