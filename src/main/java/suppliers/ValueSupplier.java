package suppliers;

/**
 * Marker for a supplier of values of type V.
 */
public interface ValueSupplier<V> {}
