// Stand-in for Google Mobile Ads (not served): the AdMob adapter class that network extras are keyed by, no logic.
package com.google.ads.mediation.admob

class AdMobAdapter
