package app.value;

/**
 * Marker for a value of type V that can be read.
 */
public interface ReadableValue<V> {}
