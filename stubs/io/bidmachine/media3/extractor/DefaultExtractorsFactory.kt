// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
package io.bidmachine.media3.extractor

import java.lang.reflect.Constructor

open class DefaultExtractorsFactory {
    open class ExtensionLoader {
        interface ConstructorSupplier {
            fun getConstructor(): Constructor<*>?
        }
    }

    companion object {
        @JvmStatic fun a(): Constructor<*> = Any::class.java.getConstructor()
        @JvmStatic fun b(): Constructor<*> = Any::class.java.getConstructor()
    }
}
