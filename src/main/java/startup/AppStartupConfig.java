package startup;

/**
 * What a granted media permission hands on: the home action (compress, resize, convert, crop or
 * advance) the picker is being opened for.
 */
public final class AppStartupConfig {
    public final String action;

    public AppStartupConfig(String action) {
        this.action = action;
    }
}
