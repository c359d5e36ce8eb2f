/*
 * Exception signalling failure to obtain a task id; message may be null.
 */
package com.sylerel.medical.app.ui.features.search_by_images

class TaskIdRetrievalException(message: String?) : Exception(message)
