/*
 * Carries one int id, set once, to whoever handles this event.
 */
package com.sylerel.medical.app.events;

public class EventLaunchGallery {
    private final int id;

    public EventLaunchGallery(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
