/*
 * Unchecked exception thrown before a registration SMS is sent. getMessage always returns the
 * fixed text below, so a message passed to the constructor is not what callers read back.
 */
package com.qihoo360.accounts.core.action;

public final class RegisterException extends RuntimeException {
    private static final long serialVersionUID = 3393988522223117682L;
    
    public RegisterException() {
    }
    
    public RegisterException(String message) {
        super(message);
    }
    
    @Override
    public final String getMessage() {
        return "Parameter 'PhoneNumber' or 'Password' not set before call register";
    }
}
