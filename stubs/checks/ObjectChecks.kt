// Stand-in for the R8-renamed RxJava null-check helper: the served ObjectHelper under the name this app's code uses.
package checks

typealias ObjectChecks = io.reactivex.internal.functions.ObjectHelper
