package com.seldelix.exception;

/**
 * Exception wrapper class of base exceptions.
 */
public class AppException extends Exception {

    /**
     * Default constructor
     */
    public AppException() {
        // Carries no message or cause, so getCause() returns null for instances built this way.
        super();
    }

    /**
     * Instantiates a new instance by passing in a type of {@link Throwable}
     *
     * @param throwableCause Exception
     */
    public AppException(Throwable throwableCause) {
        super(throwableCause);
    }
}
