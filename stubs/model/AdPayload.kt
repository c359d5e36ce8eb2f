// Stand-in for the Vungle SDK's ad payload, under the package R8 gave it (Vungle is not served): only the members the code calls, no logic.
package model

open class AdPayload
