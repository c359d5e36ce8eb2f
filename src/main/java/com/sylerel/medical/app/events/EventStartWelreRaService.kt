package com.sylerel.medical.app.events

/** The search-by-image dialog should start its search (sticky). */
class EventStartWelreRaService
