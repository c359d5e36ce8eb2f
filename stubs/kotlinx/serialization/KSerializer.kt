// Stand-in for kotlinx.serialization (not served): only the members this app's code calls, no logic.
package kotlinx.serialization

interface KSerializer<T>
