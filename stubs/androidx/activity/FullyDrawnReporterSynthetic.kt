// Stand-in for R8's synthetic accessor FullyDrawnReporter.a (the served androidx.activity jar has no such member): no logic.
package androidx.activity

object FullyDrawnReporterSynthetic {
    @JvmStatic fun a(reporter: FullyDrawnReporter?) {}
}
