package selsalin

/**
 * Holds the four billing results; SelsaLinUpdater destructures them in this order.
 */
data class Quadruple<A, B, C, D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
)
