package com.qihoo.yunpan.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.qihoo.yunpan.api.ApiUrlBuilder;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.phone.RegAndLoginActivity;
import com.qihoo.yunpan.service.TransferService;
import com.qihoo.yunpan.ui.YunpanApplication;
import com.qihoo360.accounts.AccountServiceSetup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The manifest's Application as Robolectric hosts it, doing the device's part and no more (and
 * starting the stand-in server, with the app's passport and contacts keys, before the app reads its hosts): the
 * phone is on Wi-Fi (Robolectric's default network has no type name, which no phone reports); a
 * service of the app that is bound is created and hands its binder back, as the system does
 * (Robolectric connects bound services to no binder); and onTerminate, which Robolectric calls
 * after every test but a phone never calls, stops the transfers instead of ending the test JVM
 * with the app's System.exit.
 */
public class HostApplication extends YunpanApplication {
    static final Map<String, Service> bound = new HashMap<String, Service>();
    /** The stand-in server, started here unless -Dyunpan.server names a running one. */
    public static StubServer server;

    @Override
    public void onCreate() {
        bound.clear();
        try {
            // As a phone's process does before its Application starts, each of the app's providers is
            // made and attached here; one that a thread of an earlier test left behind has no context.
            for (ProviderInfo info : getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PROVIDERS).providers) {
                ContentProvider provider = (ContentProvider) Class.forName(info.name).newInstance();
                provider.attachInfo(this, info);
                ShadowContentResolver.registerProviderInternal(info.authority, provider);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (System.getProperty("yunpan.server") == null) {
            if (System.getProperty("yunpan.server.keys") == null) {
                // the passport keys of both generations of the app, and the contacts backup's key (a
                // constant: ApiUrlBuilder, which reads the server's address, is not loaded yet)
                System.setProperty("yunpan.server.keys", RegAndLoginActivity.CLIENT_AUTH_CRYPT_KEY + "," + AppConfig.DES_KEY
                        + "," + ApiUrlBuilder.desKey);
            }
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("yunpan.server", server.host());
        }
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        try {
            // installed with its signing certificate, which the account service's clients check
            AccountServiceSetup.sign(this);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    public boolean bindService(final Intent intent, final ServiceConnection connection, int flags) {
        final ComponentName name = intent.getComponent();
        if (name == null || !name.getPackageName().equals(getPackageName())) {
            return super.bindService(intent, connection, flags);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                connection.onServiceConnected(name, service(name.getClassName()).onBind(intent));
            }
        });
        return true;
    }

    /** The app's service of that class, created on its first bind as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T service(String className) {
        if (!bound.containsKey(className)) {
            try {
                // held before onCreate, which runs the main looper: a bind it lets through finds this one
                ServiceController<T> controller = Robolectric.buildService((Class<T>) Class.forName(className));
                bound.put(className, controller.get());
                controller.create();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return (T) bound.get(className);
    }

    /** Stops the transfers still running and waits for them, so that none writes into the next test. */
    @Override
    public void onTerminate() {
        TransferService service = (TransferService) bound.get(TransferService.class.getName());
        if (service == null) {
            return;
        }
        try {
            // read before stopAll, which lets go of them
            List<ExecutorService> executors = new ArrayList<ExecutorService>();
            for (String name : new String[] { "downloadExecutor", "uploadExecutor", "fileExecutor",
                    "thumbnailExecutor", "backupExecutor" }) {
                Field field = TransferService.class.getDeclaredField(name);
                field.setAccessible(true);
                if (field.get(service) != null) {
                    executors.add((ExecutorService) field.get(service));
                }
            }
            service.stopAll();
            for (ExecutorService executor : executors) {
                executor.awaitTermination(15, TimeUnit.SECONDS);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
