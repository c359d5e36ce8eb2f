// The served materialdrawer BaseDrawerItem under the name the code imports.
package draweritem

typealias BaseDrawerItem = com.mikepenz.materialdrawer.model.BaseDrawerItem<*, *>
