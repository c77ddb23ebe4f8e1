package com.qihoo360.accounts.svc;

/**
 * The local account store under the name apps create it by.
 */
public class a_2 extends LocalAccountStore {
}
