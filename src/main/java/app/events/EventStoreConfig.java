/*
 * Immutable value object holding the storage limit, batch size, timeout, clean-up age and per-row
 * blob limit for an event store. The getters expose the fields through the base type. equals reads
 * the other object through EventStoreConfigBase getters, so any implementation holding the same
 * five values compares equal, and hashCode folds in the same five fields to stay consistent with
 * it.
 */
package app.events;

public final class EventStoreConfig extends EventStoreConfigBase {
  public final long maxStorageSizeInBytes;

  public final int loadBatchSize;

  public final int criticalSectionEnterTimeoutMs;

  public final long eventCleanUpAge;

  public final int maxBlobByteSizePerRow;

  /**
   * The argument order differs from the field order: eventCleanUpAge comes second, before
   * loadBatchSize, and the last argument fills maxBlobByteSizePerRow.
   */
  public EventStoreConfig(
      long maxStorageSizeInBytes,
      long eventCleanUpAge,
      int loadBatchSize,
      int criticalSectionEnterTimeoutMs,
      int maxBlobByteSize) {
    this.maxStorageSizeInBytes = maxStorageSizeInBytes;
    this.loadBatchSize = loadBatchSize;
    this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
    this.eventCleanUpAge = eventCleanUpAge;
    this.maxBlobByteSizePerRow = maxBlobByteSize;
  }

  @Override
  public final long getMaxStorageSizeInBytes() {
    return maxStorageSizeInBytes;
  }

  @Override
  public final int getLoadBatchSize() {
    return loadBatchSize;
  }

  @Override
  public final int getCriticalSectionEnterTimeoutMs() {
    return criticalSectionEnterTimeoutMs;
  }

  @Override
  public final long getEventCleanUpAge() {
    return eventCleanUpAge;
  }

  @Override
  public final int getMaxBlobByteSizePerRow() {
    return maxBlobByteSizePerRow;
  }

  @Override
  public final String toString() {
    return "EventStoreConfig{"
        + "maxStorageSizeInBytes="
        + maxStorageSizeInBytes
        + ", loadBatchSize="
        + loadBatchSize
        + ", criticalSectionEnterTimeoutMs="
        + criticalSectionEnterTimeoutMs
        + ", eventCleanUpAge="
        + eventCleanUpAge
        + ", maxBlobByteSizePerRow="
        + maxBlobByteSizePerRow
        + "}";
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Comparing through getters rather than fields lets this equal another EventStoreConfigBase
    // subclass with the same values, not only another EventStoreConfig.
    if (o instanceof EventStoreConfigBase) {
      EventStoreConfigBase that = (EventStoreConfigBase) o;
      return (this.maxStorageSizeInBytes == that.getMaxStorageSizeInBytes())
          && (this.loadBatchSize == that.getLoadBatchSize())
          && (this.criticalSectionEnterTimeoutMs == that.getCriticalSectionEnterTimeoutMs())
          && (this.eventCleanUpAge == that.getEventCleanUpAge())
          && (this.maxBlobByteSizePerRow == that.getMaxBlobByteSizePerRow());
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Each field is mixed in by multiplying by 1000003 and XORing. Each long is first reduced to
    // an int by XORing its high and low 32-bit halves, so equal configs always give equal hashes.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (int) ((maxStorageSizeInBytes >>> 32) ^ maxStorageSizeInBytes);
    h$ *= 1000003;
    h$ ^= loadBatchSize;
    h$ *= 1000003;
    h$ ^= criticalSectionEnterTimeoutMs;
    h$ *= 1000003;
    h$ ^= (int) ((eventCleanUpAge >>> 32) ^ eventCleanUpAge);
    h$ *= 1000003;
    h$ ^= maxBlobByteSizePerRow;
    return h$;
  }
}
