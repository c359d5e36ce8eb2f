package app.welrera

/**
 * What the dialog tells its view model; WelreRaViewModel.handleEvent turns the current state and an
 * event into the next state.
 */
sealed class WelreRaEvent

object CloseEvent : WelreRaEvent()

/** Clears the dialog before a new image is picked or taken. */
object ResetEvent : WelreRaEvent()

/** Starts the search with the selected image, or again after an error. */
object StartSearchEvent : WelreRaEvent()
