// Stand-in for the OMID ad-session type (not served): only the members this app's code calls, no logic.
package adsession

enum class AdSessionType { NATIVE, HTML, JAVASCRIPT }
