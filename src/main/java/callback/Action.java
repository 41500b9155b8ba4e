package callback;

/**
 * One step to run later with a value, e.g. opening the picker once the media permission is
 * granted.
 */
public interface Action<T> {
    void invoke(T value);
}
