/*
 * Combines two values of any type, nulls included, into a Pair.
 */
package app.zip

object PairFactory : Function2<Any?, Any?, Pair<Any?, Any?>> {
    override fun invoke(p1: Any?, p2: Any?): Pair<Any?, Any?> {
        return p1 to p2
    }
}
