// Stand-in for the R8-renamed RxJava subscriptions: the served EmptySubscription and ScalarSubscription under the names this app's code uses.
package subscriptions

typealias EmptySubscriptions = io.reactivex.internal.subscriptions.EmptySubscription
typealias ScalarSubscription<T> = io.reactivex.internal.subscriptions.ScalarSubscription<T>
