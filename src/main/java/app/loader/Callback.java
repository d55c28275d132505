package app.loader;

/**
 * Marker for a callback.
 */
public interface Callback {}
