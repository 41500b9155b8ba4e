/*
 * Immutable record of a stored event together with its numeric id and its transport context.
 * Construction rejects a null context or a null event, so equals and hashCode can call methods on
 * them without null checks. equals reads the other side through PersistedEventBase getters, so any
 * implementation holding the same three values compares equal.
 */
package app.events;

import transport.EventRecord;
import transport.SendContext;

public final class PersistedEvent extends PersistedEventBase {
  public final long id;

  public final SendContext transportContext;

  public final EventRecord event;

  public PersistedEvent(long id, SendContext transportContext, EventRecord event) {
    this.id = id;
    // Each check throws NullPointerException before its field is set, so no instance can hold a
    // null context or a null event; id is a primitive and needs no check.
    if (transportContext == null) {
      throw new NullPointerException("Null transportContext");
    }
    this.transportContext = transportContext;
    if (event == null) {
      throw new NullPointerException("Null event");
    }
    this.event = event;
  }

  @Override
  public final long getId() {
    return id;
  }

  @Override
  public final SendContext getTransportContext() {
    return transportContext;
  }

  @Override
  public final EventRecord getEvent() {
    return event;
  }

  @Override
  public final String toString() {
    return "PersistedEvent{"
        + "id=" + id
        + ", transportContext=" + transportContext
        + ", event=" + event
        + "}";
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PersistedEventBase) {
      PersistedEventBase that = (PersistedEventBase) o;
      return (this.id == that.getId())
          && (this.transportContext.equals(that.getTransportContext()))
          && (this.event.equals(that.getEvent()));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Uses the same multiply-by-1000003-then-XOR scheme over the three fields that equals
    // compares; the long id is first reduced by XORing its two 32-bit halves.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (int) ((id >>> 32) ^ id);
    h$ *= 1000003;
    h$ ^= transportContext.hashCode();
    h$ *= 1000003;
    h$ ^= event.hashCode();
    return h$;
  }
}
