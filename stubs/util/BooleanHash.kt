// Stand-in for an R8-outlined helper class the tree does not hold: formats a value for a log text.
package util

object BooleanHash {
    @JvmStatic fun format(value: Any?): String = value.toString()
}
