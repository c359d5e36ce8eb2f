/*
 * Exception signalling a failed task result; it always carries a message.
 */
package com.sylerel.medical.app.ui.features.search_by_images

class ResultTaskException(message: String) : Exception(message)
