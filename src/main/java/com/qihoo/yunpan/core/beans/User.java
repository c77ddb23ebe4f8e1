package com.qihoo.yunpan.core.beans;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The logged-in user: the account centre's qid and Q/T cookies, the cloud token that User.login
 * hands out, the hosts of User.getConfigV4 and the details of User.getUserDetail.
 * Travels as the intent extra "user"; save/fromPreferences keep it across starts.
 */
public class User implements Parcelable {
    private static final String PREF_USER = "current_user";

    /** The account centre's side of the login. */
    public static class UserCenterUser implements Serializable {
        private static final long serialVersionUID = 1L;
        public String qid;
        public String qCookie;
        public String tCookie;
    }

    /** The cloud drive's side of the login. */
    public static class YunpanUser implements Serializable {
        private static final long serialVersionUID = 1L;
        public String token;
        public String tokenDeadTime;

        @Override
        public String toString() {
            return "[token=" + token + ", deadTime=" + tokenDeadTime + "]";
        }
    }

    /** Per-user request counter sent as "rtick". */
    public static class UserPrefs implements Serializable {
        private static final long serialVersionUID = 1L;
        private long tick;

        /** The next tick, never smaller than the clock, each call larger than the last when next is set. */
        public synchronized long getTick(boolean next) {
            long now = System.currentTimeMillis();
            if (tick < now) {
                tick = now;
            } else if (next) {
                tick++;
            }
            return tick;
        }
    }

    public String userName;
    public UserCenterUser userCenterUser = new UserCenterUser();
    public YunpanUser yunpanUser = new YunpanUser();
    public UserDetail userDetail = new UserDetail();
    public YunpanUserConfig userConfig = new YunpanUserConfig();
    public UserPrefs userPrefs = new UserPrefs();

    /** The saved user, or null when none was saved. */
    public static User fromPreferences(SharedPreferences prefs) {
        String data = prefs.getString(PREF_USER, null);
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
            try {
                return fromFields((Object[]) in.readObject());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** Stores this user in prefs, for fromPreferences on the next start. */
    public void save(SharedPreferences prefs) {
        prefs.edit().putString(PREF_USER, Base64.encodeToString(toBytes(fields()), Base64.NO_WRAP)).commit();
    }

    public static void clear(SharedPreferences prefs) {
        prefs.edit().remove(PREF_USER).commit();
    }

    /** The user's parts, all Serializable, in the order fromFields reads them. */
    private Object[] fields() {
        return new Object[]{userName, userCenterUser, yunpanUser, userDetail, userConfig, userPrefs};
    }

    private static User fromFields(Object[] f) {
        User user = new User();
        user.userName = (String) f[0];
        user.userCenterUser = (UserCenterUser) f[1];
        user.yunpanUser = (YunpanUser) f[2];
        user.userDetail = (UserDetail) f[3];
        user.userConfig = (YunpanUserConfig) f[4];
        user.userPrefs = (UserPrefs) f[5];
        return user;
    }

    private static byte[] toBytes(Serializable s) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(s);
            out.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(toBytes(fields()));
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            try {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(source.createByteArray()));
                try {
                    return fromFields((Object[]) in.readObject());
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public String toString() {
        return "[user=" + userName + ", qid=" + userCenterUser.qid + ", token=" + yunpanUser.token + "]";
    }
}
