/*
 * An account record holding name, qid, q, t, an owned flag and a Bundle of extra strings. It can
 * be built from a Parcel, from another account, from separate fields or from JSON, and written
 * back to JSON or to a Parcel. The field and JSON constructors go through assign, which rejects
 * empty values and substitutes an empty Bundle for null. Equality and hashing use qid alone. The
 * Parcel constructor and writeToParcel must keep the same field order.
 */
package com.qihoo360.accounts;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class QihooAccount
  implements Parcelable
{
  /**
   * The Creator that Android's Parcelable mechanism uses to rebuild instances from a Parcel.
   */
  public static final Parcelable.Creator<QihooAccount> CREATOR = new QihooAccountCreator();
  /**
   * Bundle keys read by the getters and by toString.
   */
  public static final String KEY_LOGIN_EMAIL = "key_loginemail";
  public static final String KEY_SEC_MOBILE = "key_secmobile";
  public static final String KEY_USERNAME = "key_username";
  private static final String TAG = "ACCOUNT.QihooAccount";
  /**
   * The public fields can be changed freely after construction. equals and hashCode dereference
   * qid.
   */
  public String accountName;
  private Bundle accountBundle;
  public boolean owned;
  public String qid;
  public String query;
  public String token;

  /**
   * Reads in exactly the order writeToParcel writes, so any change to one must be made to the
   * other. Unlike the other constructors, it does no validation.
   */
  public QihooAccount(Parcel paramParcel)
  {
    this.accountName = paramParcel.readString();
    this.qid = paramParcel.readString();
    this.query = paramParcel.readString();
    this.token = paramParcel.readString();
    boolean bool = false;
    // Any nonzero int means true, which matches writeInt(owned ? 1 : 0).
    if (paramParcel.readInt() != 0)
      bool = true;
    this.owned = bool;
    this.accountBundle = paramParcel.readBundle();
  }

  /**
   * Validates the source before copying. The Bundle is shared by reference, so a change to it
   * shows in both accounts.
   */
  public QihooAccount(QihooAccount paramQihooAccount)
  {
    if (paramQihooAccount == null)
      throw new IllegalArgumentException("Invalid parameters - account is null!");
    if ((TextUtils.isEmpty(paramQihooAccount.qid)) || (TextUtils.isEmpty(paramQihooAccount.query)) || (TextUtils.isEmpty(paramQihooAccount.token)))
      throw new IllegalArgumentException("Invalid parameters - account's qid, q, t cannot be null!");
    if (TextUtils.isEmpty(paramQihooAccount.accountName))
      throw new IllegalArgumentException("Invalid parameters - account's account is null!");
    this.accountName = paramQihooAccount.accountName;
    this.qid = paramQihooAccount.qid;
    this.query = paramQihooAccount.query;
    this.token = paramQihooAccount.token;
    this.owned = paramQihooAccount.owned;
    this.accountBundle = paramQihooAccount.accountBundle;
  }

  public QihooAccount(String paramString1, String paramString2, String paramString3, String paramString4, boolean paramBoolean, Bundle paramBundle)
  {
    assign(paramString1, paramString2, paramString3, paramString4, paramBoolean, paramBundle);
  }

  /**
   * Reads the keys qid, q, t, account and accountdata. optString returns "" for a missing key, so
   * a missing field makes assign throw IllegalArgumentException. owned is always false here.
   */
  public QihooAccount(JSONObject paramJSONObject)
  {
    if (paramJSONObject == null)
      throw new IllegalArgumentException("Invalid parameters - JSONObject is null!");
    String str1 = paramJSONObject.optString("qid");
    String str2 = paramJSONObject.optString("q");
    String str3 = paramJSONObject.optString("t");
    String str4 = paramJSONObject.optString("account");
    JSONObject localJSONObject = paramJSONObject.optJSONObject("accountdata");
    assign(str4, str1, str2, str3, false, bundleFromJson(localJSONObject));
  }

  /**
   * Stores every value as a string through optString, so {"n":3} becomes "n" -> "3". A null object
   * gives an empty Bundle.
   */
  private static Bundle bundleFromJson(JSONObject paramJSONObject)
  {
    Bundle localBundle = new Bundle();
    if (paramJSONObject != null)
    {
      Iterator localIterator = paramJSONObject.keys();
      if (localIterator != null)
        while (localIterator.hasNext())
        {
          String str = (String)localIterator.next();
          localBundle.putString(str, paramJSONObject.optString(str));
        }
    }
    return localBundle;
  }

  private String getBundleString(String paramString)
  {
    return this.accountBundle != null ? this.accountBundle.getString(paramString) : null;
  }

  /**
   * The reverse of bundleFromJson, reading each Bundle key back as a string.
   */
  private static JSONObject jsonFromBundle(Bundle paramBundle)
    throws JSONException
  {
    JSONObject localJSONObject = new JSONObject();
    if (paramBundle != null)
    {
      Iterator localIterator = paramBundle.keySet().iterator();
      while (localIterator.hasNext())
      {
        String str = (String)localIterator.next();
        localJSONObject.put(str, paramBundle.getString(str));
      }
    }
    return localJSONObject;
  }

  /**
   * Checks qid, q and t before the name, so an account missing both fails with the first message.
   */
  private void assign(String paramString1, String paramString2, String paramString3, String paramString4, boolean paramBoolean, Bundle paramBundle)
  {
    this.accountName = paramString1;
    this.qid = paramString2;
    this.query = paramString3;
    this.token = paramString4;
    this.owned = paramBoolean;
    if ((TextUtils.isEmpty(this.qid)) || (TextUtils.isEmpty(this.query)) || (TextUtils.isEmpty(this.token)))
      throw new IllegalArgumentException("Invalid parameters!");
    if (TextUtils.isEmpty(paramString1))
      throw new IllegalArgumentException("Invalid parameters - account is null!");
    if (paramBundle != null)
    {
      this.accountBundle = paramBundle;
      return;
    }
    this.accountBundle = new Bundle();
  }

  // Same qid, but q or t has changed
  private boolean isSameUserUpdated(QihooAccount paramQihooAccount)
  {
    // For example, two complete accounts with qid "1", the same q and different t give true; a
    // null or incomplete argument gives false.
    return (paramQihooAccount != null) && (paramQihooAccount.isComplete()) && (isComplete()) && (this.qid.equals(paramQihooAccount.qid)) && ((!this.query.equals(paramQihooAccount.query)) || (!this.token.equals(paramQihooAccount.token)));
  }

  private Bundle getAccountBundle()
  {
    return this.accountBundle;
  }

  private boolean isComplete()
  {
    // Complete means qid, query, token and account name are all non-empty.
    return (this != null) && (!TextUtils.isEmpty(this.qid)) && (!TextUtils.isEmpty(this.query)) && (!TextUtils.isEmpty(this.token)) && (!TextUtils.isEmpty(this.accountName));
  }

  /**
   * Returns null when the Bundle has no username entry.
   */
  public final String getUsername()
  {
    return getBundleString("key_username");
  }

  private String getLoginEmail()
  {
    return getBundleString("key_loginemail");
  }

  private String getSecMobile()
  {
    return getBundleString("key_secmobile");
  }

  public final String getAccountName()
  {
    return this.accountName;
  }

  /**
   * Uses the same keys the JSON constructor reads, so the output can be parsed back, though owned
   * is not written and comes back false. Any Throwable from put is swallowed, and the keys added
   * before it are returned.
   */
  public final JSONObject toJson()
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("qid", this.qid);
      localJSONObject.put("q", this.query);
      localJSONObject.put("t", this.token);
      localJSONObject.put("account", this.accountName);
      localJSONObject.put("accountdata", jsonFromBundle(this.accountBundle));
    }
    catch (Throwable localThrowable)
    {
    }
    return localJSONObject;
  }

  @Override
  public int describeContents()
  {
    // 0 means the parcel carries no file descriptors.
    return 0;
  }

  /**
   * Only qid is compared, so two accounts with the same qid but different tokens are equal.
   */
  @Override
  public boolean equals(Object paramObject)
  {
    boolean bool;
    if (paramObject == this)
    {
      bool = true;
    }
    else if (!(paramObject instanceof QihooAccount))
    {
      bool = false;
    }
    else
    {
      QihooAccount localQihooAccount = (QihooAccount)paramObject;
      bool = this.qid.equals(localQihooAccount.qid);
    }
    return bool;
  }

  @Override
  public int hashCode()
  {
    // 527 is 17*31, so the result is the usual 31*17 + hash seed form. It uses qid alone, which
    // keeps it consistent with equals.
    return 527 + this.qid.hashCode();
  }

  @Override
  public String toString()
  {
    // Bundle entries appear only when non-empty, and owned always closes the string.
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("Account [");
    localStringBuffer.append("account=").append(this.accountName).append(", ");
    localStringBuffer.append("qid=").append(this.qid).append(", ");
    localStringBuffer.append("q=").append(this.query).append(", ");
    localStringBuffer.append("t=").append(this.token).append(", ");
    if (this.accountBundle != null)
    {
      localStringBuffer.append("accountBundle{");
      String str1 = this.accountBundle.getString("key_username");
      if (!TextUtils.isEmpty(str1))
      {
        localStringBuffer.append("username=").append(str1).append(", ");
      }
      String str2 = this.accountBundle.getString("key_loginemail");
      if (!TextUtils.isEmpty(str2))
      {
        localStringBuffer.append("loginemail=").append(str2).append(", ");
      }
      String str3 = this.accountBundle.getString("key_secmobile");
      if (!TextUtils.isEmpty(str3))
      {
        localStringBuffer.append("secmobile=").append(str3).append(", ");
      }
      localStringBuffer.append("},");
    }
    localStringBuffer.append("owned=").append(this.owned).append("]");
    return localStringBuffer.toString();
  }

  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    // This order (name, qid, q, t, owned as an int, Bundle) is the one the Parcel constructor
    // reads back.
    paramParcel.writeString(this.accountName);
    paramParcel.writeString(this.qid);
    paramParcel.writeString(this.query);
    paramParcel.writeString(this.token);
    paramParcel.writeInt(this.owned ? 1 : 0);
    paramParcel.writeBundle(this.accountBundle);
  }
}
