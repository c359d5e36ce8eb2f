// Stand-in for the list library's R8-renamed event hook (not served under this name): a type only, no logic.
package hooks

interface AdapterItem
