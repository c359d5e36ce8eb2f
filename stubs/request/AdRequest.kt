// Stand-in for the ad SDK's load request (not served): a type only, no logic.
package request

open class AdRequest
