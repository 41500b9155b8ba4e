/*
 * Feeds each element of a raw ArrayList to the sink in iteration order, casting each one to Event,
 * so an element that is not an Event throws ClassCastException.
 */
package app.listing;

import eventsink.Event;
import eventsink.EventSink;

import java.util.ArrayList;
import java.util.Iterator;

public final class ListDispatcher {
    public static final void dispatchAll(EventSink sink, ArrayList events) {
        Iterator<Event> iterator = events.iterator();
        while (iterator.hasNext()) {
            Event event = (Event) iterator.next();
            sink.add(event);
        }
    }
}
