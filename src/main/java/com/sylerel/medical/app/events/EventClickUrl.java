/*
 * Holds a tapped link's type and URL, both fixed at construction, for whatever handles the click
 * event.
 */
package com.sylerel.medical.app.events;

import app.detail.LinkType;

public class EventClickUrl {
    private final LinkType type;
    private final String url;

    public EventClickUrl(LinkType type, String url) {
        this.type = type;
        this.url = url;
    }

    public LinkType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
