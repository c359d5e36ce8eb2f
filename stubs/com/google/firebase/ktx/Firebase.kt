// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
package com.google.firebase.ktx

/** Receiver of the Firebase KTX extension properties. */
object Firebase
