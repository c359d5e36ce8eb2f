// Stand-in for a renamed RxJava Disposable (renamed copy, not served under this name): only the members this app's code calls, no logic.
package app.reactive.handles

interface Handle
