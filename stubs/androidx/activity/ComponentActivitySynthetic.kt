// Stand-in for R8's synthetic accessor ComponentActivity.c (the served androidx.activity jar has no such member): no logic.
package androidx.activity

object ComponentActivitySynthetic {
    @JvmStatic fun c(activity: ComponentActivity?): Any? = null
}
