package viewmodels

typealias AdsViewModel = ads.AdsViewModel
