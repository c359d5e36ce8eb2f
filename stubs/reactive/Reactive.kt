// Stand-in for the R8-renamed reactive types: the served RxJava 2 / Reactive Streams types under the names this app's code uses.
package reactive

typealias ReactiveSource<T> = org.reactivestreams.Publisher<T>
typealias ReactiveSubscriber<T> = org.reactivestreams.Subscriber<T>
typealias Scheduler = io.reactivex.Scheduler
