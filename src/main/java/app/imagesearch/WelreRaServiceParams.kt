/*
 * Holds the search service settings that Gson reads from snake_case keys; since every field has a
 * default, keys missing from the JSON keep these values.
 */
package app.imagesearch

import com.google.gson.annotations.SerializedName

data class WelreRaServiceParams(
    @SerializedName("service_url")
    val serviceUrl: String = "",
    @SerializedName("interval_for_get_result_ms")
    val intervalForGetResultMs: Long = 5000,
    @SerializedName("max_count_get_result")
    val maxCountGetResult: Int = 5,
    @SerializedName("top_n")
    val topN: Int = 15,
    @SerializedName("threshold")
    val threshold: Double = 0.6
)
