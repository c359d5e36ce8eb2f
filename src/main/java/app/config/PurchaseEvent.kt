package app.config

/** Posted (sticky) once a purchase newly grants premium; the premium screen restarts the app on it. */
class PurchaseEvent
