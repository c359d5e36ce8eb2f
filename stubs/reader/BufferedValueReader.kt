// Stand-in for the animation library's R8-renamed buffered JSON reader (not served under this name): a type only, no logic.
package reader

abstract class BufferedValueReader : ValueReader()
