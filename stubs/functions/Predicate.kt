// Stand-in for the R8-renamed RxJava function type (nullable in and out, as the Firebase in-app messaging callbacks use it).
package functions

interface Predicate<T, R> {
    fun apply(value: T): R
}
