/*
 * Shared constants for the accounts module: intent actions, a service class name, activity class
 * names, intent extra keys, file and directory names, default values, bit masks and type codes.
 * The class declares no methods. Its string values must match exactly wherever they are used as
 * intent actions, extra keys or file names.
 */
package com.qihoo360.accounts;

public final class AccountConstants
{
  public static final String ACCOUNT_SERVICE_CLASS = "com.qihoo360.accounts.svc.svc.AccountService";
  public static final String ACTION_ACCOUNTS_UPDATED = "com.qihoo360.accounts.action.ACCOUNTS_UPDATED";
  public static final String ACTION_OPERATION_CANCELED = "com.qihoo360.accounts.action.OPERATION_CANCELED";
  public static final String ACTION_SERVICE_VERSION = "com.qihoo360.accounts.service.VERSION";
  public static final String ACTION_START_SERVICE = "com.qihoo360.accounts.action.START_SERVICE";
  /**
   * Single-bit flags: 256 is 1<<8, 512 is 1<<9 and 1024 is 1<<10.
   */
  public static final int BIT_10 = 1024;
  public static final int BIT_8 = 256;
  public static final int BIT_9 = 512;
  public static final String BUILTIN_ADD_ACCOUNT_ACTIVITY = "com.qihoo360.accounts.core.a.BuiltinAddAccountActivity";
  public static final String CLIENT_AUTH_CRYPT_KEY_NAME = "client_auth_crypt_key";
  public static final String CLIENT_AUTH_FROM_KEY = "client_auth_from";
  public static final String CLIENT_AUTH_SIGN_KEY_NAME = "client_auth_sign_key";
  public static final String CLIENT_BLACKLIST_FILE_NAME = "qihoo360_accounts_client_blacklist.dat";
  public static final String CS_AUTH_FILE_NAME = "qihoo360_accounts_cs_auth.dat";
  public static final String DB_FILE_NAME = "qihoo360_accounts_db.dat";
  public static final String DB_NEW_FILE_NAME = "qihoo360_accounts_db.new";
  /**
   * The default flags, level and mode all equal 1.
   */
  public static final int DEFAULT_FLAGS = 1;
  public static final int DEFAULT_LEVEL = 1;
  public static final int DEFAULT_MODE = 1;
  public static final String DEBUG_ADD_ACCOUNT_ACTIVITY = "com.qihoo360.accounts.core.a.DebugAddAccountActivity";
  public static final String EXTRA_ADD_TYPE = "add_type";
  public static final String EXTRA_CHANGED_ACCOUNT = "key_accounts_changed_account";
  public static final String EXTRA_INNER_PACKAGE_NAME = "inner_package_name";
  public static final String EXTRA_INNER_REQUEST_PID = "inner_request_pid";
  public static final String EXTRA_INNER_REQUEST_UID = "inner_request_uid";
  public static final String EXTRA_REASON = "reason";
  public static final String EXTRA_REQUEST_SN = "request_sn";
  /**
   * Equals 0x8000FFFF, so ANDing with it keeps bit 31 and the low 16 bits and clears bits 16 to
   * 30.
   */
  public static final int FLAG_HIGH_BIT_MASK = -2147418113;
  public static final String INIT_USER_KEY = "init_user";
  public static final String INUSE_FILE_NAME = "qihoo360_accounts_inuse.ini";
  public static final String LOCAL_DIR_NAME = "qihoo360_accounts_local";
  /**
   * 0xFF00. Together with MASK_LOW_BYTE (0xFF) it covers MASK_WORD (0xFFFF). For example, 0x1234 &
   * 0xFF00 gives 0x1200 and 0x1234 & 0xFF gives 0x34.
   */
  public static final int MASK_HIGH_BYTE = 65280;
  public static final int MASK_LOW_BYTE = 255;
  public static final int MASK_WORD = 65535;
  public static final String SDK_VERSION_KEY = "sdk_version";
  public static final String STOP_FILE_NAME = "qihoo360_accounts_stop.ini";
  public static final String UI_DIR_NAME = "qihoo360_accounts_ui";
  /**
   * The type codes run from 0 to 4 but are not declared in numeric order.
   */
  public static final int TYPE_FOUR = 4;
  public static final int TYPE_NONE = 0;
  public static final int TYPE_ONE = 1;
  public static final int TYPE_THREE = 3;
  public static final int TYPE_TWO = 2;
}
