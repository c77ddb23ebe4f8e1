package com.qihoo.yunpan.transfer;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.IBinder;

import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.service.TransferService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The older generation's application for the transfer tests. Robolectric ends every test with
 * onTerminate, whose System.exit would end the test JVM, so this one only stops the transfers.
 * Before the app binds its TransferService, the service's binder is registered as the one the
 * system hands out (Robolectric otherwise connects bound services to no binder); the service
 * itself is created when a test calls OldTransferSupport.bindTransferService.
 */
public class OldTransferApp extends YunpanApp {
    static ServiceController<TransferService> transferService;

    @Override
    public void onCreate() {
        transferService = Robolectric.buildService(TransferService.class);
        try {
            Field field = TransferService.class.getDeclaredField("binder");
            field.setAccessible(true);
            shadowOf(this).setComponentNameAndServiceForBindService(
                    new ComponentName(this, TransferService.class), (IBinder) field.get(transferService.get()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }

    /**
     * Ends with the transfers still running stopped and waited for, so that none writes into the
     * next test's account.
     */
    @Override
    public void onTerminate() {
        if (transferService == null) {
            return;
        }
        TransferService service = transferService.get();
        List<ExecutorService> executors = new ArrayList<ExecutorService>();
        try {
            for (String name : new String[] { "downloadExecutor", "uploadExecutor", "fileExecutor",
                    "thumbnailExecutor", "backupExecutor" }) {
                Field field = TransferService.class.getDeclaredField(name);
                field.setAccessible(true);
                if (field.get(service) != null) {
                    executors.add((ExecutorService) field.get(service));
                }
            }
            if (executors.isEmpty()) {
                return; // never bound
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
