/*
 * Holds fixed log messages as lambdas, the form that Logger2.log takes as its message argument in
 * the authentication code.
 */
package app.imagesearch

object AuthLogMessage {
    val START_AUTHENTICATE = { "authenticate: start" }
    val START_GET_TOKEN: () -> String = { "getToken start if (accessToken == null || withRefreshToken)" }
    val SEARCH_START_GET_TOKEN: () -> String =
        { "welreRa start getToken" }
    val SEARCH_END_GET_TOKEN: () -> String =
        { "welreRa end getToken" }
    val SEARCH_START_RESULT: () -> String =
        { "welreRa start getResult" }
    val SEARCH_DEFAULT: () -> String =
        { "welreRa" }

}
