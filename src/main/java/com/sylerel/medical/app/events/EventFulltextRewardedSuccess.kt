package com.sylerel.medical.app.events

/** The rewarded ad for fulltext search was watched. */
class EventFulltextRewardedSuccess
