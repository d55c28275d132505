/*
 * Generic single-method contract that turns a T value into an R result.
 */
package app.transform;

public interface Transformer<T, R> {

    R apply(T t);

}
