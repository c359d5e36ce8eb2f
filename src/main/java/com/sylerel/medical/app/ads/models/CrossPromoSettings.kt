package com.sylerel.medical.app.ads.models

import android.graphics.Color
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import app.remoteconfig.RemoteConfigLoader

/**
 * Cross-promo banner settings from remote config. Colours are ARGB ints, kept as "#AARRGGBB"
 * strings in JSON; showTimeout is in milliseconds; every crossPromoBannerInterval-th banner is the
 * bundled default one.
 */
data class CrossPromoSettings(
    val backgroundColor: Int,
    val textColor: Int,
    val showTimeout: Long,
    val showCloseButton: Boolean,
    val crossPromoBannerInterval: Int,
)

fun toCrossPromoSettings(
    backgroundColor: String,
    textColor: String,
    showTimeout: Long,
    showCloseButton: Boolean,
    crossPromoBannerInterval: Int,
) = CrossPromoSettings(
    Color.parseColor(backgroundColor),
    Color.parseColor(textColor),
    showTimeout,
    showCloseButton,
    crossPromoBannerInterval
)

/**
 * Reads and writes CrossPromoSettings with colours as strings; a missing key keeps the default.
 */
class CrossPromoSettingsAdapter : TypeAdapter<CrossPromoSettings>() {

    override fun write(out: JsonWriter, value: CrossPromoSettings?) {
        if (value == null) {
            out.nullValue()
            return
        }
        out.beginObject()
        out.name("background_color").value(colorToString(value.backgroundColor))
        out.name("text_color").value(colorToString(value.textColor))
        out.name("show_timeout").value(value.showTimeout)
        out.name("show_close_button").value(value.showCloseButton)
        out.name("banner_interval").value(value.crossPromoBannerInterval)
        out.endObject()
    }

    override fun read(reader: JsonReader): CrossPromoSettings? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        var settings = RemoteConfigLoader.defaultCrossPromoSettings
        reader.beginObject()
        while (reader.hasNext()) {
            settings = when (reader.nextName()) {
                "background_color" -> settings.copy(backgroundColor = Color.parseColor(reader.nextString()))
                "text_color" -> settings.copy(textColor = Color.parseColor(reader.nextString()))
                "show_timeout" -> settings.copy(showTimeout = reader.nextLong())
                "show_close_button" -> settings.copy(showCloseButton = reader.nextBoolean())
                "banner_interval" -> settings.copy(crossPromoBannerInterval = reader.nextInt())
                else -> {
                    reader.skipValue()
                    settings
                }
            }
        }
        reader.endObject()
        return settings
    }

    private fun colorToString(color: Int) = String.format("#%08X", color)
}
