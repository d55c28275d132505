/*
 * Holds one shared static callback instance, NOOP_CALLBACK, for reuse.
 */
package app.loader;

import callbacks.LoadCallbacks;

public final class NoOpCallbackHolder implements LoadCallbacks.LoadCallback<Object> {
    public static final Callback NOOP_CALLBACK = new NoOpCallback();
}
