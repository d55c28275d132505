package app.value;

/**
 * Marker for a result of type R.
 */
public interface TypedResult<R> {}
