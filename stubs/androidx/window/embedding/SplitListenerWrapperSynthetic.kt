// Stand-in for R8's synthetic accessor ExtensionEmbeddingBackend.SplitListenerWrapper.a (the served androidx.window jar has no such member): no logic.
package androidx.window.embedding

object SplitListenerWrapperSynthetic {
    @JvmStatic fun a(wrapper: Any?, splitInfo: List<SplitInfo>?) {}
}
