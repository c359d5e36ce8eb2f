// Stand-in for a renamed fastadapter item (renamed copy, not served under this name): only the members this app's code calls, no logic.
package app.list.items

interface ExpandableItem
