// Stand-in for a renamed fastadapter item adapter (renamed copy, not served under this name): only the members this app's code calls, no logic.
package app.list.adapter

interface ItemAdapter
