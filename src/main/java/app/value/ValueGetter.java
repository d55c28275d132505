/*
 * Combines ReadableValue and ValueSupplier into one type whose values of V come from a no-argument
 * get().
 */
package app.value;

import suppliers.ValueSupplier;

public interface ValueGetter<V> extends ReadableValue<V>, ValueSupplier<V> {

    V get();

}
