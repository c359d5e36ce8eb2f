/*
 * Retrofit interface: load requests links_v2.json relative to the base URL and returns it as a
 * TypedCall.
 */
package app.api

import app.adapter.async.TypedCall
import app.links.LinksHelperItem
import retrofit2.http.GET

/** The links catalogue server: the catalogue has the same form as the bundled links_v2.json. */
interface LinksApi {
    @GET("links_v2.json")
    fun load(): TypedCall<List<LinksHelperItem>>
}
