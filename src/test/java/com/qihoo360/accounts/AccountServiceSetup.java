package com.qihoo360.accounts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;

import com.qihoo360.accounts.svc.AccountService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;

/**
 * The device side of the account service: the app is signed with the certificate its
 * qihoo360account.sig names, and the system hands the service's binder to whoever binds it.
 */
public final class AccountServiceSetup {
    private AccountServiceSetup() {
    }

    /** Signs the installed app with that certificate, as a phone does at install. */
    public static void sign(Application app) throws IOException {
        byte[] cert;
        try (InputStream in = AccountServiceSetup.class.getResourceAsStream("app_cert.der")) {
            cert = in.readAllBytes();
        }
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[] {new Signature(cert)};
    }

    static AccountService install() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        sign(app);
        Intent bind = new Intent("com.qihoo360.accounts.action.START_SERVICE").putExtra("sdk_version", 1);
        AccountService service = Robolectric.buildService(AccountService.class, bind).create().get();
        IBinder binder = service.onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AccountService.class), binder);
        return service;
    }
}
