// Stand-in for the R8-renamed RxJava function type: the served io.reactivex.functions.Function under the name this app's code uses.
package functions

typealias Mapper<T, R> = io.reactivex.functions.Function<T, R>
