// Stands in for FinestWebView's broadcast event types (library not served).
package events

enum class WebViewEventType {
    PROGRESS_CHANGED,
    RECEIVED_TITLE,
    RECEIVED_TOUCH_ICON_URL
}
