/*
 * Joins TypedResult and FunctionType for one result type R without adding any members of its own.
 */
package app.value;

import functions.FunctionType;

public interface ValueProvider<R> extends TypedResult<R>, FunctionType<R> {}
