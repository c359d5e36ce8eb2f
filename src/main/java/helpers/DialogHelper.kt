package helpers

typealias DialogHelper = app.util.AdapterHelper
