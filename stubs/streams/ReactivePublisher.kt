// Stand-in for the R8-renamed Reactive Streams publisher: the served org.reactivestreams.Publisher under the name this app's code uses.
package streams

typealias ReactivePublisher<T> = org.reactivestreams.Publisher<T>
