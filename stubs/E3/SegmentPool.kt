// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package E3

open class SegmentPool {
    companion object {
        /**
         * Does nothing; Okio returns the segment to its pool.
         */
        @JvmStatic fun recycle(segment: Segment) {}
    }
}
