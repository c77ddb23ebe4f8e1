/*
 * Unchecked exception with one fixed message. The message says the multi-SIM support jar was not
 * found, either because it was not included in the project or not configured for ProGuard.
 */
package com.qihoo360.accounts.multisim;

/**
 * Multi-Sim support jar missing
 */
public final class MultiSimSupportMissingException extends RuntimeException {

    private static final long serialVersionUID = -4178498297791370343L;
    private static final String MISSING_SUPPORT_MESSAGE = "Not found mutil-sim support jar package!Do you forget include it in your project? Or forget to config in the proguard-project.txt?";

    public MultiSimSupportMissingException() {
        super(MISSING_SUPPORT_MESSAGE);
    }
}
