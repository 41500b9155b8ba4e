/*
 * Contract for a closeable store of events grouped by transport context: callers persist events,
 * then load them or check whether any are pending for a context, and later delete them or mark
 * them sent; next call times, row counts and context ids are also kept.
 */
package app.events;

import transport.EventRecord;
import transport.SendContext;
import transport.SendTarget;

import java.io.Closeable;

public interface EventStore extends Closeable {
  Iterable<SendContext> loadTransportContexts();

  Iterable loadEvents(SendTarget transportContext);

  boolean hasPendingEvents(SendTarget transportContext);

  PersistedEvent persistEvent(SendTarget transportContext, EventRecord event);

  void deleteEvents(Iterable<PersistedEventBase> events);

  void markEventsSent(Iterable<PersistedEventBase> persistedEvents);

  void recordNextCallTime(SendTarget transportContext, long timestampMs);

  int getRowCount();

  long findContextId(SendContext transportContext);
}
