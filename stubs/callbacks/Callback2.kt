// Stand-in for an R8-renamed RxJava consumer of the in-app-messaging SDK: the served io.reactivex.functions.Consumer under the name this app's code uses.
package callbacks

typealias Callback2 = io.reactivex.functions.Consumer<Any?>
