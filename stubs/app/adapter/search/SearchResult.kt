// Stand-in for FastAdapter under a renamed package (not served): only the members this app's code calls, no logic.
package app.adapter.search

open class SearchResult<A, B, C>(val found: A, val item: B, val position: C)
