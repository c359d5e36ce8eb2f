/*
 * Keeps one shared LinksApi in a static field, null until it is assigned.
 */
package app.api;

/** The links API client, made once by LoadLinksCoroutine. */
public final class ApiClientHolder {
    public static LinksApi api;

    private ApiClientHolder() {
    }
}
