// Stand-in for R8's synthetic accessor SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a (the served androidx.window jar has no such member): no logic.
package androidx.window.layout

object WindowLayoutChangeCallbackWrapperSynthetic {
    @JvmStatic fun a(wrapper: Any?, info: WindowLayoutInfo?) {}
}
