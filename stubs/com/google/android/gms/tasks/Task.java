/*
 * Stand-in for Google Sign-In, a sign-in service that is not rebuilt here: the signed-in account
 * is the intent that the sign-in screen returns (see GoogleSignIn).
 */
package com.google.android.gms.tasks;

/**
 * A finished task: its result, or the exception that it failed with.
 */
public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        if (exception == null) {
            return result;
        }
        if (exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        throw new IllegalStateException(exception);
    }
}
