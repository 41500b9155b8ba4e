/*
 * Contract for event store metrics: read a snapshot, record an event by time, drop reason and
 * backend name, and reset.
 */
package app.events;

import metrics.DroppedEvent;
import metrics.MetricsSnapshot;

public interface EventStoreTelemetry {
  MetricsSnapshot getMetrics();

  void recordEvent(long timestampMs, DroppedEvent.DropReason decision, String backendName);

  void reset();
}
