/*
 * Builds a VideoInfo from a database row holding an x-data video link, a description, an image
 * path and a YouTube watch URL, rejecting rows whose links don't match, and turns it into fun:
 * action URLs.
 */
package com.sylerel.medical.app.data.models

import android.database.Cursor
import app.config.SearchUtils
import java.net.URLEncoder

/**
 * Parser of video information
 */
class VideoInfo(
    private val id: Int,
    val title: String,
    val description: String, //video description
    val previewWebP: String,
    val previewGif: String,
    private val videoContentId: String
) {
    /**
     * The stored value is the YouTube id, URL-encoded, so abc 1 becomes abc+1.
     */
    fun buildOpenVideoUrl(): String =
        "fun:open_video/" + URLEncoder.encode(videoContentId, "UTF-8")

    fun buildReadLaterUrl(): String =
        "fun:read_later/video/${id}/" + URLEncoder.encode(title, "UTF-8")

    companion object {
        //x-data://video/$videoId/$videoTitle
        val regexVideo =
            Regex("x-data://video/([0-9]+)/(.*)", RegexOption.IGNORE_CASE)

        private val regexYoutube =
            Regex("https://www.youtube.com/watch\\?v=(.*)", RegexOption.IGNORE_CASE)

        /**
         * Creates an object of [VideoInfo] by current row of [cursor]
         */
        fun fromCursor(cursor: Cursor): VideoInfo? {
            // Columns are read by position (0 link URL, 1 description, 2 image path, 3 YouTube
            // URL); a null in any of them throws at its !! rather than returning null.
            val linkUrl = cursor.getString(0)
            val shortDescription = cursor.getString(1)
            val imagePath = cursor.getString(2)
            val youtubeUrl = cursor.getString(3)

            val videoMatch = regexVideo.find(linkUrl!!)

            val videoId = videoMatch?.groups?.get(1)?.value
            val videoTitle = videoMatch?.groups?.get(2)?.value
            if (videoId == null || videoTitle == null) {
                return null
            }

            val youtubeMatch = regexYoutube.find(youtubeUrl!!)

            // Get YouTube link without prefix https://www.youtube.com/watch?v=
            val youtubeWidgetLink =
                youtubeMatch?.groups?.get(1)?.value
            if (youtubeWidgetLink == null) {
                return null
            }

            val urlGif = "https://res.contentstore.example/video/44/" +
                SearchUtils.getLangPath(StaticData.lang) + "/gif/" + videoId + ".gif"
            val baseUrl = if (StaticData.module_assets) {
                "file:///android_asset/m"
            } else {
                Detail.imageBase("https://appimages.contentstore.example/buckets236")
            }
            // Adds a slash only when imagePath lacks one, so img/a.webp and /img/a.webp give the
            // same URL.
            val urlImg =
                baseUrl + (if (imagePath!!.startsWith("/")) "" else "/") + imagePath

            return VideoInfo(
                videoId.toInt(),
                videoTitle,
                shortDescription!!,
                previewWebP = urlImg,
                previewGif = urlGif,
                youtubeWidgetLink
            )
        }
    }
}
