// The served materialdrawer IDrawerItem under the name the code imports.
package drawerapi

typealias DrawerItem = com.mikepenz.materialdrawer.model.interfaces.IDrawerItem<*>
