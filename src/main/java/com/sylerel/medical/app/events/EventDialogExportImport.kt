package com.sylerel.medical.app.events

/** Export/import was unlocked: show its dialog. */
class EventDialogExportImport
