package functions;

/**
 * Marker for a function whose result type is R.
 */
public interface FunctionType<R> {}
