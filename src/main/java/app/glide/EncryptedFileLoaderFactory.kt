/*
 * Factory Glide uses to obtain EncryptedFileLoader; each build call returns a new loader without
 * consulting multiFactory, and teardown releases nothing.
 */
package app.glide

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

class EncryptedFileLoaderFactory : ModelLoaderFactory<String, InputStream> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, InputStream> {
        return EncryptedFileLoader()
    }

    override fun teardown() = Unit
}
