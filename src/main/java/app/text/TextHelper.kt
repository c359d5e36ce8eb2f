package app.text

typealias TextHelper = app.dispatch2.StringUtils
