package com.qihoo360.accounts.b.a;

import com.qihoo360.accounts.svc.LocalAccountStore;

/**
 * The local account store under the name apps create it by.
 */
public class b extends LocalAccountStore {
}
