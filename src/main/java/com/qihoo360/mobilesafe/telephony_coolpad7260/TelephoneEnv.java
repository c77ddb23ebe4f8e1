/*
 * Supplies per-SIM telephony settings for a dual-SIM device: carrier and preferred-APN content
 * URIs, operator codes read from system properties, card types, and an APN query filtered by the
 * card's operator. Slot 0 and every other id map to separate preferred-APN URIs and property
 * names, while both carrier URIs name the same table. setPrefApn writes through getPreferAPNUri,
 * so its column choice and that URI must agree on the slot.
 */
package com.qihoo360.mobilesafe.telephony_coolpad7260;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;
import android.util.Log;

import com.qihoo360.mobilesafe.telephonyInterface.OperatorInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephonyInterface.CommonUtils;

import unnamed.PreviewHelper;

public class TelephoneEnv extends CommonUtils {

	//SIM1
	private final Uri carriersUri = Uri.parse("content://telephony/carriers");
	//SIM2
	private final Uri carriersUriAlt = Uri
			.parse("content://telephony/carriers");

	private final Uri preferApnUri = Uri
			.parse("content://telephony/carriers/preferapn");
	private final Uri preferApnUriAlt = Uri
			.parse("content://telephony/carriers/preferapn_2");

	/**
	 * The context is not kept; the instance holds only constant URIs.
	 */
	public TelephoneEnv(Context context) {

	}

    @Override
    public Cursor getApnCursor(Context ctx, int simId, String path, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ContentResolver cr = ctx.getContentResolver();
        Uri uri = this.carriersUri;

        // Looks up the card at simId in the operator list and uses its operator code to filter the
        // carrier rows.
        String operator = ((PhoneCardInterface) OperatorInterface.getDefault(ctx).getPhoneCardsList().get(simId))
                .getCardOperator();
        String where = selection;
        // A null selection becomes numeric=<operator> without quotes. A selection lacking
        // "numeric" gets " and numeric='<operator>'" appended, so "type='default'" becomes
        // "type='default' and numeric='X'". A selection already naming numeric passes unchanged.
        if (where == null) {
            where = "numeric=" + operator;
        } else if (!where.contains("numeric")) {
            where = where + " and numeric='" + operator + "'";
        }

        return cr.query(uri, projection, where, selectionArgs, sortOrder);
    }

    @Override
    public Intent getApnSetIntent() {
        Intent intent = new Intent(
                "android.intent.action.MAIN");
        intent.setClassName(
                "com.android.phone",
                "com.android.phone.NetworkChoosePreferenceActivity");
        return intent;
    }

    @Override
    public boolean isSupportApnSet() {
        return false;
    }

    @Override
    public int getCardType(int simId){
        int cardType;
        // On a model match, slot 0 is type 0 and anything else is 1; otherwise slot 1 is type 3
        // and anything else, slot 0 included, is type 2.
        if (PreviewHelper.matchesModel("5832")) {
            cardType = simId == 0 ? 0 : 1;
        } else {
            cardType = simId == 1 ? 3 : 2;
        }
        return cardType;
    }

    @Override
    public Uri getCarrierUri(int simId) {
        return simId == 0 ? this.carriersUri : this.carriersUriAlt;
    }

    @Override
    public String getOperatorNumeric(int simId) {
        return simId == 0 ? SystemProperties.get("cdma.ruim.operator.numeric")
                : SystemProperties.get("gsm.sim.operator.numeric");
    }

    @Override
    public Uri getPreferAPNUri(int simId) {
        return simId == 0 ? this.preferApnUri : this.preferApnUriAlt;
    }

    @Override
    public void setPrefApn(Context ctx, int simId, int apnId) {
        final ContentResolver contentResolver = ctx.getContentResolver();
        final ContentValues values = new ContentValues();
        final String id = String.valueOf(apnId);
        // Each slot keeps its preferred APN in its own column, apn_id or apn_id_2, stored as a
        // string.
        if (simId == 0) {
            values.put("apn_id", id);
        } else {
            values.put("apn_id_2", id);
        }
        // Update failures are logged and swallowed, so callers get no sign that the preference was
        // not written.
        try {
            contentResolver
                    .update(getPreferAPNUri(simId), values, null, null);
        } catch (final Exception e) {
            Log.e("TelephoneEnvInterface", "", e);
        }
    }
}
