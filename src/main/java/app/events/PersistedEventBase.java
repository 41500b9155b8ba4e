/*
 * AutoValue abstract type describing a stored event through three abstract getters: its id, its
 * transport context and the event itself.
 */
package app.events;

import transport.EventRecord;
import transport.SendContext;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class PersistedEventBase {
  public abstract long getId();

  public abstract SendContext getTransportContext();

  public abstract EventRecord getEvent();
}
