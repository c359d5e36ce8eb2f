// Stand-in for R8's synthetic accessor TransactionExecutor.a (the served androidx.room jar has no such member): no logic.
package androidx.room

object TransactionExecutorSynthetic {
    @JvmStatic fun a(command: Runnable?, executor: Any?) {}
}
