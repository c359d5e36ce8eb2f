/*
 * Carries one int id, fixed at construction, to the event's handler.
 */
package com.sylerel.medical.app.events;

public class EventLaunchDetailById {
    private final int id;

    public EventLaunchDetailById(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
