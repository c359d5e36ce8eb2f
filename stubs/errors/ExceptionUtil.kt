// Stand-in for the R8-renamed RxJava exception helper: the served ExceptionHelper under the name this app's code uses.
package errors

typealias ExceptionUtil = io.reactivex.internal.util.ExceptionHelper
