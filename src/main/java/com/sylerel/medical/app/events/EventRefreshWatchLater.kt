package com.sylerel.medical.app.events

/** The watch-later list changed: the main screen reloads it when shown. */
class EventRefreshWatchLater
