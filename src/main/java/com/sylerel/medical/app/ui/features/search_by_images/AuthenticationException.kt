/*
 * Exception signalling an authentication failure; its message may be null.
 */
package com.sylerel.medical.app.ui.features.search_by_images

class AuthenticationException(message: String?) : Exception(message)
