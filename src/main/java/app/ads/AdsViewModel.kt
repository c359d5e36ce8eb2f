package app.ads

typealias AdsViewModel = ads.AdsViewModel
