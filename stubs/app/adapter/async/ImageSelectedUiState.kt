// Stand-in for Retrofit internals that R8 renamed into this package (not served under these names): only the members the code calls, no logic.
package app.adapter.async

import java.lang.reflect.Method

/** Retrofit's Invocation: the request tag naming the service method. */
class ImageSelectedUiState(val method: Method)
