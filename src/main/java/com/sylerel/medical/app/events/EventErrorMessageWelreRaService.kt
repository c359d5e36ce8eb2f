package com.sylerel.medical.app.events

/** The search-by-image dialog should show [message] as a failed search (sticky). */
class EventErrorMessageWelreRaService(val message: String)
