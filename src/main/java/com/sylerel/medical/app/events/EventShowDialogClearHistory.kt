package com.sylerel.medical.app.events

/** Clearing the shown list was unlocked: ask before clearing it. */
class EventShowDialogClearHistory
