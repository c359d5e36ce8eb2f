package mainscreen

import androidx.lifecycle.Observer

/** An Observer written as a lambda. */
fun interface MainScreenObserver<T> : Observer<T>
