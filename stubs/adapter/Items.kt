// Stand-in for the list library's R8-renamed item and event-hook types (not served under these names): types only, no logic.
package adapter

interface AdapterItem
interface ListItem
interface ExpandableItem
interface ClickableItem
interface LongClickableItem
interface TouchableItem
