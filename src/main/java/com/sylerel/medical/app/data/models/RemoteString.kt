package com.sylerel.medical.app.data.models

/** A remotely overridden string resource (the dialog strings JSON): its key and its texts per language. */
class RemoteString(
    val name: String,
    val localizeStrings: List<LocalizedString>?
) {
    /** One language's text of a [RemoteString]. */
    class LocalizedString(val lang: String?, val value: String?)
}
