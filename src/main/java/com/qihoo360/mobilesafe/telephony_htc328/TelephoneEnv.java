/*
 * Telephony settings for a device whose dual-GSM mode is read from TelephonyManager by reflection.
 * Only slot 0 has an operator code and a preferred-APN URI; other slots log an error and get "" or
 * null. All slots share the platform carriers URI, APN preference writes do nothing, and no
 * per-SIM APN settings intent is offered.
 */
package com.qihoo360.mobilesafe.telephony_htc328;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.mobilesafe.telephonyInterface.CommonUtils;

import unnamed.PreviewHelper;
import unnamed.ReflectUtils;

public class TelephoneEnv extends CommonUtils {
    /**
     * Static, so the last constructor given a context sets it for every instance; the no-argument
     * constructor leaves it unchanged.
     */
    public static boolean dualGsmPhone = false;
    
    public TelephoneEnv() {
    }

    public TelephoneEnv(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager)context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        // Reads the field dualGSMPhoneEnable from the application's TelephonyManager through
        // ReflectUtils.
        dualGsmPhone = ((Boolean) ReflectUtils.getFieldValue(
                mTelephonyManager, "dualGSMPhoneEnable",
                false, null));
    }

    @Override
    public Cursor getApnCursor(Context ctx, int simId, String path,
        String[] projection, String selection, String[] selectionArgs,
        String sortOrder) {
        ContentResolver cr = ctx.getContentResolver();
        Uri uri = getCarrierUri(simId);

        if (!TextUtils.isEmpty(path)) {
            uri = Uri.withAppendedPath(uri, path);
        }

        return cr
                .query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Intent getApnSetIntent() {
        Intent intent = new Intent(
                "android.intent.action.MAIN");
        intent.setClassName(
                "com.android.settings",
                "com.android.settings.ApnSettings");
        return intent;
    }

    @Override
    public Intent getApnSetIntent(int simId) {
        return null;
    }

    @Override
    public boolean isSupportApnSet() {
        return false;
    }

    @Override
    public int getCardType(int simId){
        int simType = 2;
        // In dual-GSM mode, slot 1 is type 3 and every other slot is 2; otherwise slot 0 is 0,
        // slot 1 is 1, and any other id falls back to 0.
        if (dualGsmPhone){
            if (simId == 1)
                simType = 3;
        }else{
            simType = simId == 0 ? 0 : simId == 1 ? 1 : 0;
        }
        return simType;
    }

    @Override
    public Uri getCarrierUri(int simId) {
        return Telephony.Carriers.CONTENT_URI;
    }

    @Override
    public String getOperatorNumeric(int simId) {
        String numeric = "";
        if (simId == 0)
            numeric = SystemProperties.get("gsm.sim.operator.numeric", "");
        else
            Log.e("TelephoneEnvInterface", "getOperatorNumeric simId ERROR!");
        return numeric;
    }

    @Override
    public Uri getPreferAPNUri(int simId) {
        if (simId == 0) {
            return Uri.parse("content://telephony/carriers"
                    + "/preferapn");
        } else {
            Log.e("TelephoneEnvInterface", "getPreferAPNUri simId ERROR!");
        }
        return null;
    }

    @Override
    public void setPrefApn(Context ctx, int simId,
        int apnId) {
    }

    @Override
    public boolean isReceiveMMS() {
        // False only when the device model matches the string checked here.
        return !PreviewHelper.matchesModel("HTC Z510d");
    }
}
