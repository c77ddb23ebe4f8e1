/*
 * Holds an email and a password as static string constants.
 */
package com.quatetia;

public final class TestAccount {
	public static final String email = "tester@mail.example";
	public static final String password = "PASSWORD_PLACEHOLDER";
}
