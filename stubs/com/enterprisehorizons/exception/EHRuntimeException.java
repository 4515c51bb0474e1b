package com.enterprisehorizons.exception;

/**
 * Stand-in for the framework's unchecked exception of the same name.
 */
public class EHRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public EHRuntimeException(String message) {
        super(message);
    }
}
