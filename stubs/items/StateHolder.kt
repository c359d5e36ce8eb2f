// Stand-in for the drawer library's R8-renamed item state builder (not served under this name): only the members this app's code calls, no logic.
package items

import colors.ColorSpec
import icons.IconSpec

open class StateHolder {
    var iconSpec: IconSpec? = null
    var colorSpec: ColorSpec? = null
}
