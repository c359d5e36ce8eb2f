package app.glide

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import com.sylerel.medical.app.data.models.EncryptedFileContainer
import java.io.InputStream

class EncryptedFileLoader : ModelLoader<String, InputStream> {
    override fun buildLoadData(
        model: String,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> {
        // Size and options are ignored, so all requests for one path share a cache key.
        return ModelLoader.LoadData(
            ObjectKey(model),
            EncryptedFileFetcher(EncryptedFileContainer(model))
        )
    }

    override fun handles(model: String) = model.startsWith("file:///android_asset/m")
}
