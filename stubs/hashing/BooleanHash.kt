// Stand-in for an R8-merged hash helper of an SDK (not served): only the members this app's code calls, no logic.
package hashing

object BooleanHash {
    @JvmStatic
    fun combine(prime: Int, multiplier: Int, value: Any?): Int = 0
}
