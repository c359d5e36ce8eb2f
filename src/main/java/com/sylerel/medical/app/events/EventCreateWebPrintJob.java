/*
 * An event with no fields; its class alone is the signal.
 */
package com.sylerel.medical.app.events;

public class EventCreateWebPrintJob {
}
