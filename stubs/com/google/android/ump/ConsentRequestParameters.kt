// Stand-in for the Google UMP SDK (not served): only the members this app's code calls, no logic.
package com.google.android.ump

class ConsentRequestParameters private constructor() {
    class Builder {
        /**
         * The tag is dropped here, unlike the SDK's builder, which keeps it in the built
         * parameters.
         */
        fun setTagForUnderAgeOfConsent(tag: Boolean): Builder = this
        fun build(): ConsentRequestParameters = ConsentRequestParameters()
    }
}
