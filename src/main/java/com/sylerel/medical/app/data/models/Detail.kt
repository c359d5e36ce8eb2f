/*
 * Loads one detail record through content-provider queries, keyed by a numeric id or by a URL path
 * segment, and turns it into an HTML page or a plain-text summary. Each secondary constructor
 * queries the provider and hands the cursor to loadFromCursor, which fills the fields and pulls
 * the definition and keyword text out of decompressed content blocks through getFromBlock. The
 * Bundle constructor delegates to the other two and copies their fields. Failures are logged and
 * written to error instead of thrown, so callers should read error after construction. buildPage
 * rewrites definition in place, so a second call works on already changed text.
 */
package com.sylerel.medical.app.data.models

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.text.Html
import android.util.Pair
import android.util.TypedValue
import app.config.SearchUtils
import codec.PayloadDecoder
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.IOException
import java.net.URLDecoder
import app.log.Logger2
import provider.BlockContent
import provider.DetailContent
import ui.ViewUtils

class Detail() {
    var id: Int = 0
        private set
    var name: String = ""
        private set
    /**
     * HTML body text sliced out of a content block by loadFromCursor; buildPage overwrites it with
     * the rewritten and spliced version.
     */
    private var definition: String = ""
    var keywords: String = ""
        private set
    /**
     * Stays empty on success; a caught failure stores the error message followed by the stack
     * frames in square brackets.
     */
    var error: String = ""
        private set
    /**
     * Empty when the record has no extension or its SmallId is zero or less; otherwise a
     * local-asset or remote thumbnail path.
     */
    var mainImage: String = ""
        private set

    /**
     * "item_id" is checked before "url", so a bundle holding both loads by id. A bundle with
     * neither key leaves every field at its default and error empty, while a null bundle only sets
     * error.
     */
    constructor(context: Context, bundle: Bundle?) : this() {
        if (bundle == null) {
            error = "Detail init failed: args is null"
        } else if (bundle.containsKey("item_id")) {
            try {
                // The id constructor catches only IOException itself, so any other exception it
                // raises ends up in the catch below.
                val detail = Detail(context, bundle.getInt("item_id"))
                id = detail.id
                name = detail.name
                definition = detail.definition
                keywords = detail.keywords
                mainImage = detail.mainImage
            } catch (e: Exception) {
                Logger2.logError("Database", e) { "An error occurred while building detail by bundle id" }
                val message = SearchUtils.getErrorMessage(e)
                val trace = StringBuilder()
                for (element in e.stackTrace) {
                    trace.append(element.toString())
                    trace.append("\n")
                }
                // For example, a message "boom" and one frame "a.B.c(B.kt:1)" give "boom
                // [a.B.c(B.kt:1)\n]".
                error = message + " [" + trace.toString() + "]"
            }
        } else if (bundle.containsKey("url")) {
            try {
                val detail = Detail(context, bundle.getString("url"))
                id = detail.id
                name = detail.name
                definition = detail.definition
                keywords = detail.keywords
                mainImage = detail.mainImage
            } catch (e: Exception) {
                Logger2.logError("Database", e) { "An error occurred while building detail by bundle url" }
                val message = SearchUtils.getErrorMessage(e)
                val trace = StringBuilder()
                for (element in e.stackTrace) {
                    trace.append(element.toString())
                    trace.append("\n")
                }
                error = message + " [" + trace.toString() + "]"
            }
        }
    }

    /**
     * withAppendedId adds the id as the last path segment, so id 42 queries the detail URI ending
     * in "/42". The null projection asks for all columns, and use closes the cursor after
     * loadFromCursor returns or throws.
     */
    constructor(context: Context, itemId: Int) : this() {
        val uri =
            ContentUris.withAppendedId(DetailContent.contentUri, itemId.toLong())
        try {
            context.contentResolver.query(uri, null, null, null, null)
                .use { cursor -> loadFromCursor(context, cursor) }
        } catch (e: IOException) {
            Logger2.logError("Database", e) { "An error occurred while building detail by int id" }
            val message = SearchUtils.getErrorMessage(e)
            val trace = StringBuilder()
            for (element in e.stackTrace) {
                trace.append(element.toString())
                trace.append("\n")
            }
            error = message + " [" + trace.toString() + "]"
        }
    }

    /**
     * The url is URL-decoded once and then added as a single path segment of baseUri;
     * Uri.Builder.appendPath encodes that segment again when the URI is built.
     */
    constructor(context: Context, url: String?) : this() {
        val builder = DetailContent.baseUri.buildUpon()
        builder.appendPath(URLDecoder.decode(url))
        val uri = builder.build()
        try {
            context.contentResolver.query(uri, null, null, null, null)
                .use { cursor -> loadFromCursor(context, cursor) }
        } catch (e: IOException) {
            Logger2.logError("Database", e) { "An error occurred while building detail by url" }
            val message = SearchUtils.getErrorMessage(e)
            val trace = StringBuilder()
            for (element in e.stackTrace) {
                trace.append(element.toString())
                trace.append("\n")
            }
            error = message + " [" + trace.toString() + "]"
        }
    }

    /**
     * Returns the full HTML page. Video cards are built from list, a style block is resolved
     * against the current theme, and then both go into a string-resource template together with
     * the definition, the background hex and a script.
     */
    fun buildPage(context: Context, list: List<VideoInfo>): String {
        val resources = context.resources
        // A theme value of 0 selects the light stylesheet; any other value selects the black one.
        val stylesheet =
            if (StaticData.theme == 0) "<link rel=\"stylesheet\" href=\"style/style_light.css\">" else "<link rel=\"stylesheet\" href=\"style/style_black.css\">"
        // When module assets are not bundled, every local asset prefix in definition is replaced
        // with the remote base from imageBase, so the images in the body load from there.
        if (!StaticData.module_assets) {
            definition = Regex("file:///android_asset/m")
                .replace(definition, imageBase("https://images.example/buckets236"))
        }
        // An empty list gives an empty section, so the splice below leaves the definition text
        // unchanged.
        val videoSection = if (list.isEmpty()) {
            ""
        } else {
            val videoHeading = context.resources.getString(2131886537)
            val cards = StringBuilder()
            // Each VideoInfo becomes one card. Its image shows the WebP preview first and keeps
            // the GIF in data-src, which the page script swaps in after the GIF has loaded.
            for (videoInfo in list) {
                val previewWebP = videoInfo.previewWebP
                val previewGif = videoInfo.previewGif
                val title = videoInfo.title
                val description = videoInfo.description
                val openVideoUrl = videoInfo.buildOpenVideoUrl()
                val openVideoText = context.resources.getString(2131886535)
                val readLaterUrl = videoInfo.buildReadLaterUrl()
                val readLaterText = context.resources.getString(2131886536)
                cards.append(
                    ("\n            <div class=\"card\">\n              <img class=\"asyncImage\" src=\"${previewWebP}\"  data-src=\"${previewGif}\"  alt=\"${title}\">\n              <div class=\"card-content\">\n                <h3>${title}</h3>\n                <p>${description}</p>\n                <div class=\"a_container\">\n                     <a href=\"${openVideoUrl}\" class=\"material-button\">${openVideoText}</a>\n                     <a href=\"${readLaterUrl}\" class=\"material-button\">${readLaterText}</a>\n                </div>\n              </div>\n            </div>\n        ")
                        .trimIndent()
                )
            }
            // The cards are wrapped in an open details element with data-level 2 and a heading
            // whose id is "Video".
            val cardsText = cards.toString()
            ("\n            \n            <details data-level=\"2\" open>\n            \t<summary class=\"section-heading\"><h2 id=\"Video\">${videoHeading}</h2></summary>  \n            \t<div class=\"video_container\">${cardsText}\n                </div>\n            </details>\n\n        ")
                .trimIndent()
        }
        // The video section goes in front of the first collapsible section, or at the end
        val detailsIndex = definition.indexOf("<details")
        // For example, with definition "<p>a</p><details>…" the index is 8, so the section is
        // inserted right after the paragraph and before the first details element.
        definition = if (detailsIndex != -1) {
            definition.substring(0, detailsIndex) + videoSection + definition.substring(detailsIndex)
        } else {
            definition + videoSection
        }
        val typedValue = TypedValue()
        // Passing true for resolveRefs follows attribute references, so typedValue.data holds the
        // final colour value and not a reference.
        context.theme.resolveAttribute(android.R.attr.colorBackground, typedValue, true)
        // Masking with 0xffffff drops the alpha byte; six digits, so a background of 0x0000FF gives
        // "0000ff".
        val backgroundHex = String.format("%06x", typedValue.data and 0xffffff)
        // The CSS is written with var(--name) placeholders, and five of them are then replaced as
        // plain text with hex colours resolved from theme attributes by ViewUtils. The ripple
        // variables are not replaced, so they stay live CSS variables.
        val styleBlock = stylesheet + "\n    <style>\n    " +
                ".video_container {\n    color: var(--colorBackground);\n    font-family: Arial, sans-serif;\n    display: grid;\n    grid-template-columns: repeat(auto-fill, minmax(200px, 1fr));\n    grid-gap: 20px;\n}\n\n.card {\n    display: flex;\n    flex-direction: column;\n    height: auto;\n    /* Set a fixed height for rhythmic appearance */\n    padding: 16px;\n    border-radius: 8px;\n    box-shadow: 0 4px 8px rgba(0, 0, 0, 0.1);\n    background-color: var(--colorSurface); /* Использование переменной */\n}\n\n.card img {\n    width: 100%;\n    height: 150px;\n    /* Adjust the image height */\n    border-top-left-radius: 8px;\n    border-top-right-radius: 8px;\n    object-fit: cover;\n    /* Ensure the image covers the entire space */\n}\n\n.card-content {\n    flex: 1;\n    display: flex;\n    flex-direction: column;\n}\n\n.card-content h3 {\n    margin-top: 1vw;\n    margin-bottom: 8px;\n    color: var(--colorOnSurface);\n}\n\n.card-content p {\n    margin-top: 0;\n    margin-bottom: 16px;\n    color: var(--colorOnSurface);\n}\n\n/* CSS-анимация для смены изображений */\n@keyframes fadeIn {\n    from {\n        opacity: 0;\n    }\n\n    to {\n        opacity: 1;\n    }\n}\n\n@keyframes fadeOut {\n    from {\n        opacity: 1;\n    }\n\n    to {\n        opacity: 0;\n    }\n}\n\n.asyncImageFadeOut {\n    animation: fadeOut 0.2s ease-in-out forwards;\n}\n\n.imageLoaded {\n    animation: fadeIn 0.4s ease-in-out forwards;\n}\n\n.a_container {\n    display: flex;\n}\n /* Material Design Button CSS */\n.material-button {\n   display: inline-block;\n   padding: 5px 10px;\n   margin: 8px auto;\n   background-color: var(--colorButton); /* Use CSS variable for colorPrimary */\n   color: var(--colorOnButton); /* Use CSS variable for colorOnPrimary */ \n   border: none;\n   border-radius: 4px;\n   cursor: pointer;\n   box-shadow: 0px 2px 5px rgba(0, 0, 0, 0.3); /* Add shadow for 3D effect */\n   transition: background-color 0.3s, box-shadow 0.3s;\n   text-decoration: none; /* Remove default underline style for anchor tag */\n   touch-action: manipulation; /* Ensure fast response to touch */\n   position: relative; /* Set position for ripple effect */\n   overflow: hidden; /* Hide overflowing ripple effect */\n   --rippleColor: rgba(255, 255, 255, 0.1); /* Define CSS variable for ripple color */\n   --rippleSize: 300%; /* Define CSS variable for ripple size */\n }\n \n /* Button Press Effect */\n .material-button:active {\n   background-color: var(--colorButton); /* Revert back to colorPrimary when pressed */\n   box-shadow: 0px 2px 5px rgba(0, 0, 0, 0.5); /* Darken shadow when pressed */\n }\n\n /* Ripple Effect */\n .material-button:after {\n   content: '';\n   position: absolute;\n   background: var(--rippleColor); /* Use CSS variable for ripple color */\n   border-radius: 50%;\n   width: var(--rippleSize); /* Use CSS variable for ripple size */\n   height: var(--rippleSize); /* Use CSS variable for ripple size */\n   top: 50%;\n   left: 50%;\n   transform: translate(-50%, -50%);\n   transition: transform 0.4s, opacity 0.4s; /* Animation duration */\n   pointer-events: none; /* Ensure ripple effect does not interfere with button clicks */\n }\n\n/* Ripple Animation */\n .material-button:active:after {\n   transform: translate(-50%, -50%) scale(0); /* Scale down ripple effect */\n   opacity: 0; /* Fade out ripple effect */\n }\n \n @media print {\n   .card {\n     display: none;\n   }\n }"
            .replace(
                "var(--colorBackground)",
                ViewUtils.resolveColorHex(
                    android.R.attr.colorBackground,
                    context
                )
            )
            .replace(
                "var(--colorButton)",
                ViewUtils.resolveColorHex(
                    2130968950,
                    context
                )
            )
            .replace(
                "var(--colorOnButton)",
                ViewUtils.resolveColorHex(
                    2130968932,
                    context
                )
            )
            .replace(
                "var(--colorSurface)",
                ViewUtils.resolveColorHex(
                    2130968966,
                    context
                )
            )
            .replace(
                "var(--colorOnSurface)",
                ViewUtils.resolveColorHex(
                    2130968941,
                    context
                )
            ) + "\n    </style>\n        "

        // The template is filled with four arguments in this order: style block, body, background
        // hex, script.
        val template = resources.getString(2131886407)
        return String.format(
            template,
            styleBlock,
            definition,
            backgroundHex,
            "<script>\n  // \u041f\u043e\u043c\u0435\u0441\u0442\u0438\u0442\u0435 \u0432\u0430\u0448 \u0441\u043a\u0440\u0438\u043f\u0442 \u0437\u0434\u0435\u0441\u044c, \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u044f defer\n  (() => {\n      \"use strict\";\n\n      // Function to handle image loading\n      const handleImageLoad = (item) => {\n          // \u041f\u0440\u0438\u043c\u0435\u043d\u044f\u0435\u043c \u043a\u043b\u0430\u0441\u0441 asyncImage \u0434\u043b\u044f \u0441\u043c\u0435\u043d\u044b \u0438\u0437\u043e\u0431\u0440\u0430\u0436\u0435\u043d\u0438\u044f \u0441 \u0430\u043d\u0438\u043c\u0430\u0446\u0438\u0435\u0439\n          item.classList.remove(\"asyncImage\");\n          item.classList.add(\"asyncImageFadeOut\"); // \u0414\u043e\u0431\u0430\u0432\u043b\u044f\u0435\u043c \u043a\u043b\u0430\u0441\u0441 \u0434\u043b\u044f \u0430\u043d\u0438\u043c\u0430\u0446\u0438\u0438\n          // \u0414\u043e\u0431\u0430\u0432\u043b\u044f\u0435\u043c \u0437\u0430\u0434\u0435\u0440\u0436\u043a\u0443 \u0432 0.2 \u0441\u0435\u043a\u0443\u043d\u0434\u044b \u043f\u0435\u0440\u0435\u0434 \u043f\u0440\u0438\u043c\u0435\u043d\u0435\u043d\u0438\u0435\u043c \u0430\u043d\u0438\u043c\u0430\u0446\u0438\u0438 \u0438 \u0441\u043c\u0435\u043d\u043e\u0439 \u0438\u0437\u043e\u0431\u0440\u0430\u0436\u0435\u043d\u0438\u044f\n          setTimeout(() => {\n              item.classList.remove(\"asyncImageFadeOut\");\n              item.classList.add(\"imageLoaded\"); // \u0414\u043e\u0431\u0430\u0432\u043b\u044f\u0435\u043c \u043a\u043b\u0430\u0441\u0441 \u0434\u043b\u044f \u0430\u043d\u0438\u043c\u0430\u0446\u0438\u0438\n              if (item.nodeName === \"IMG\") {\n                  item.src = item.dataset.src;\n              } else {\n                  item.style.backgroundImage = `url(\\\$\\{item.dataset.src})`;\n              }\n          }, 200);\n      };\n\n      // Page is loaded\n      document.addEventListener(\"DOMContentLoaded\", () => {\n          const objects = document.querySelectorAll(\".asyncImage\");\n          objects.forEach((item) => {\n              // Start loading image\n              const img = new Image();\n              img.onload = () => handleImageLoad(item);\n              img.src = item.dataset.src;\n          });\n      });\n  })();\n</script>"
        )
    }


    /**
     * Reads only the first row, and columns are looked up by name. A null or empty cursor leaves
     * every field as it was, which is what makes an unknown id or url produce an empty Detail
     * without an error.
     */
    fun loadFromCursor(context: Context, cursor: Cursor?) {
        if (cursor != null && cursor.moveToFirst()) {
            this.id = cursor.getInt(cursor.getColumnIndex("_id"))
            this.name = cursor.getString(cursor.getColumnIndex("Name"))
            val ext = cursor.getString(cursor.getColumnIndex("Ext"))
            val smallId = cursor.getInt(cursor.getColumnIndex("SmallId"))
            // With lang "en", SmallId 7 and Ext "jpg", mainImage becomes the base followed by
            // "/en/thumbnails/7_small.jpg".
            if (ext != null && smallId > 0) {
                val base =
                    if (StaticData.module_assets) "file:///android_asset/m" else imageBase("https://images.example/buckets236")
                mainImage = base
                mainImage = base + String.format(
                    "/%s/thumbnails/%s_small.%s",
                    StaticData.lang,
                    smallId,
                    ext
                )
            } else {
                mainImage = ""
            }
            val ref = cursor.getLong(cursor.getColumnIndex("Ref"))
            val kwRef = cursor.getLong(cursor.getColumnIndex("KwRef"))
            // The definition is fetched first with an empty cache. The block it returns is passed
            // to the keyword lookup, so when both refs point into the same block the second lookup
            // needs no query.
            val definitionBlock = getFromBlock(context, ref, CacheBlock())
            definition = definitionBlock.first
            keywords = getFromBlock(context, kwRef, definitionBlock.second).first
        }
    }

    /**
     * Plain-text form made of the app title, the name and at most 500 characters of the
     * definition, joined with CRLF line breaks.
     */
    val summary: String
        get() {
            val appName = SearchUtils.getAppContext().getString(2131886267)
            // The "(Free)" marker is stripped and then appended once, so "Foo (Free)" and "Foo"
            // both give the header line "Foo (Free)".
            val appTitle = appName.replace("(Free)", "").trim { it <= ' ' }
            val header = appTitle + " (Free)" + "\r\n" + name + "\r\n"
            val text = Html.fromHtml(definition).toString()
            // coerceAtMost caps the cut at the text length, so a 300-character text is kept whole
            // and an 800-character one is cut to its first 500 characters.
            val preview = text.substring(0, text.length.coerceAtMost(500))
            // The tag and entity replacements run over the header and the preview alike, turning
            // closing block tags into CRLF and list items into " - " prefixes.
            return (header + preview + "\r\n")
                .replace("<h2>", "")
                .replace("</h2>", "")
                .replace("<hr/>", " - ")
                .replace("<p>", "")
                .replace("</p>", "\r\n")
                .replace("<ul>", "")
                .replace("</ul>", "\r\n")
                .replace("<li>", " - ")
                .replace("</li>", "\r\n")
                .replace("&#39;", "'")
                .replace("&#34;", "\"")
                .replace("<h3>", "")
                .replace("</h3>", "\r\n")
                .replace("<strong>", "")
                .replace("</strong>", "")
                .replace("<em>", "")
                .replace("</em>", "")
        }

    /**
     * Holds one decompressed block and its id so that consecutive getFromBlock calls can share it.
     * The no-argument form has id 0 and empty data, which never counts as a hit because a hit
     * needs non-empty data.
     */
    class CacheBlock {
        val blockid: Long
        val data: String

        constructor(blockid: Long, data: String) {
            this.blockid = blockid
            this.data = data
        }

        constructor() {
            blockid = 0
            data = ""
        }
    }

    companion object {
        /**
         * Log tag used by getFromBlock when the block query fails.
         */
        private const val TAG = "Detail"

        /** The remote image base: the remote-config setting image_base_url, else the caller's shipped one. */
        @JvmStatic
        fun imageBase(shipped: String): String = FirebaseRemoteConfig.getInstance().getString("image_base_url")
            .ifEmpty { shipped }

        /**
         * Returns the requested slice together with the block to pass into the next call. On a hit
         * the same CacheBlock comes back; on a miss a new one is built from the freshly queried
         * block.
         */
        @JvmStatic
        fun getFromBlock(
            context: Context,
            ref: Long,
            cacheBlock: CacheBlock
        ): Pair<String, CacheBlock> {
            var result = ""
            // The reference packs the block id (top 16 bits) and the start and end offsets (24 bits each)
            val blockId = ref shr 48
            // For example, ref = (3 shl 48) or (10 shl 24) or 25 gives block 3 and the substring
            // from 10 up to, but not including, 25.
            val start = (ref and 0xffffff000000L) shr 24
            // The low 24 bits give the exclusive end offset.
            val end = ref and 0xffffffL
            // A hit needs both non-empty cached data and a matching block id. The slice is then
            // cut from the cached text without querying the provider.
            if (cacheBlock.data.length > 0 && cacheBlock.blockid == blockId) {
                return Pair(
                    cacheBlock.data.substring(
                        start.toInt(),
                        end.toInt()
                    ), cacheBlock
                )
            }
            // On a miss the block is fetched by its id from the block provider, and its Content
            // column holds a compressed blob.
            val uri =
                ContentUris.withAppendedId(BlockContent.contentUri, blockId)
            var blockText = ""
            try {
                context.contentResolver.query(uri, null, null, null, null)
                    .use { query ->
                        if (query != null && query.moveToFirst()) {
                            // Any Throwable from reading, decompressing or slicing turns its error
                            // message into the returned text. If decompression succeeded but the
                            // offsets were out of range, blockText is already set, so the block is
                            // still returned for reuse.
                            result = try {
                                val blob = query.getBlob(query.getColumnIndex("Content"))
                                blockText = PayloadDecoder.decompress(blob)
                                blockText.substring(start.toInt(), end.toInt())
                            } catch (e: Throwable) {
                                SearchUtils.getErrorMessage(e)
                            }
                        }
                    }
            } catch (e: IOException) {
                // After a logged IOException both the result and the block text stay empty.
                Logger2.logError(TAG, e) { "An error occurred while loading content from the content blocks" }
            }
            // When the query gives no row, blockText stays empty, so the returned block never counts as
            // a hit and the next call queries again.
            return Pair(result, CacheBlock(blockId, blockText))
        }
    }
}
