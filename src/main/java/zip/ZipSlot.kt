/*
 * A mutable holder shared by a source observer, which sets it, and the combining task, which reads
 * it.
 */
package zip

/** One source's latest value, and whether it came since the last combination. */
class ZipSlot {
    var value: Any? = null
    var ready = false
}
