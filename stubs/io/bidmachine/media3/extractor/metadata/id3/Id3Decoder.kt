// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.bidmachine.media3.extractor.metadata.id3

open class Id3Decoder {
    object FramePredicate : Id3Decoder()
}
