package app.adapter.async

import okhttp3.Response

/** An HTTP response: [raw] is the response itself, [body] its converted content. */
class ApiResponse<out T>(val raw: Response, val body: T?)
