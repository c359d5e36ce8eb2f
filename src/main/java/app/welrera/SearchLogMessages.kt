package app.welrera

/** Log texts of the dialog's event handlers. */
object SearchLogMessages {
    val errorEvent: () -> String = { "eventErrorMessageWelreRaService" }
    val startEvent: () -> String = { "eventStartWelreRaService" }
}
