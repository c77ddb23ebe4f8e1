/*
 * Unchecked exception with a fixed message saying the multi-SIM support library is missing from
 * the build or from the ProGuard configuration.
 */
package com.qihoo360.accounts.base.exception;

/**
 * 多卡支持包未集成异常
 */
public class MultimSimSupportLibNotInstalledException extends RuntimeException {

    private static final long serialVersionUID = -4178498297791370343L;

    private static final String MESSAGE = "Not found mutil-sim support jar package!" +
            "Do you forget include it in your project? " +
            "Or forget to config in the proguard-project.txt?";

    public MultimSimSupportLibNotInstalledException() {
        super(MESSAGE);
    }
}
