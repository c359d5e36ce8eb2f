// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
package io.bidmachine.media3.extractor.text.cea

import io.bidmachine.media3.decoder.DecoderOutputBuffer

open class h_2 : DecoderOutputBuffer()
