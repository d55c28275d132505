package callbacks;

/**
 * Holds the load callback type.
 */
public final class LoadCallbacks {

    /**
     * Marker for a callback of a load of type T.
     */
    public interface LoadCallback<T> {}
}
