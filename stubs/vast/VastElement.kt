// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package vast

import org.xmlpull.v1.XmlPullParser

class VastElement(parser: XmlPullParser, depth: Int)
