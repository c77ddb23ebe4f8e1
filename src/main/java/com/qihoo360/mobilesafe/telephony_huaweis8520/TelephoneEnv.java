/*
 * Telephony settings for a device that exposes one carriers table and one preferred-APN URI for
 * all slots. Slot 0's operator code comes from a comma-separated per-subscription property, and
 * other slots read the plain operator property. Settings intents open wireless settings, or APN
 * settings with the slot in a SUBSCRIPTION_ID extra; preferred-APN writes are made for slot 0
 * only.
 */
package com.qihoo360.mobilesafe.telephony_huaweis8520;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.mobilesafe.telephonyInterface.CommonUtils;

public class TelephoneEnv extends CommonUtils {

    public TelephoneEnv() {
    }

    public TelephoneEnv(Context context) {
    }

    @Override
    public Cursor getApnCursor(Context ctx, int simId, String path,
        String[] projection, String selection, String[] selectionArgs,
        String sortOrder) {
        ContentResolver cr = ctx.getContentResolver();
        Uri uri = getCarrierUri(simId);

        // A non-empty path is appended to the carriers URI as one more segment.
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
        intent.setComponent(new ComponentName(
                "com.android.settings",
                "com.android.settings.WirelessSettings"));
        return intent;
    }

    @Override
    public Intent getApnSetIntent(int simId) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setClassName("com.android.settings",
                "com.android.settings.ApnSettings");
        intent.putExtra("SUBSCRIPTION_ID", simId);
        return intent;
    }

    @Override
    public boolean isSupportApnSet() {
        return false;
    }

    @Override
    public int getCardType(int simId){
        // Slot 1 is type 1; slot 0 and any other id are type 0.
        return simId == 1 ? 1 : 0;
    }

    @Override
    public Uri getCarrierUri(int simId) {
        return Telephony.Carriers.CONTENT_URI;
    }

    @Override
    public String getOperatorNumeric(int simId) {
        String numeric = "";
        if (simId == 0) {
            // For example "a,b" yields "a"; an empty property, or one of commas only (which splits
            // to an empty array), leaves "".
            String subs = SystemProperties.get("gsm.sim.operator.numeric_sub",
                    "");
            if (!TextUtils.isEmpty(subs)) {
                String[] str = subs.split(",");
                if (str.length > simId) {
                    numeric = str[simId];
                }
            }
        } else {
            // Other slots read gsm.operator.numeric rather than the per-subscription list.
            numeric = SystemProperties.get("gsm.operator.numeric", "");
        }
        return numeric;
    }

    @Override
    public Uri getPreferAPNUri(int simId) {
        return Uri.parse("content://telephony/carriers/preferapn");
    }

    @Override
    public void setPrefApn(Context ctx, int simId,
        int apnId) {
        // only the first SIM is supported here
        if (simId != 0) {
            return;
        }
        ContentResolver resolver = ctx.getContentResolver();
        ContentValues values = new ContentValues();
        // Stored as an integer under apn_id.
        values.put("apn_id", apnId);
        try {
            // Failures are logged and swallowed; the caller sees no error.
            resolver.update(getPreferAPNUri(simId), values, null, null);
        } catch (Exception e) {
            Log.e("TelephoneEnvInterface", "", e);
        }
    }
}
