package app.loader;

/**
 * Callback that does nothing.
 */
public final class NoOpCallback implements Callback {}
