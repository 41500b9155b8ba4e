/*
 * Outcome variant carrying a value together with its int index.
 */
package app.migration;

public final class IndexedValue<T> extends Outcome<T> {
    public final T value;
    public final int index;

    public IndexedValue(T t, int i) {
        this.value = t;
        this.index = i;
    }
}
