/*
 * Defines the binder contract through which a client reads and controls playback: the path,
 * duration, position, seek, playing state, track name, and repeat and shuffle modes. On the
 * service side, Stub.onTransact checks the interface token, dispatches on the transaction code to
 * the abstract methods, and writes a no-exception marker with each result. On the client side,
 * Proxy builds a parcel holding the token and any argument, sends it through call, and reads the
 * result in the order Stub wrote it. The transaction codes and the write and read order in both
 * classes must stay in step. A new method needs a new code, a case in onTransact, a Proxy method
 * and a moved upper bound in the range check.
 */
package com.qihoo.yunpan.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of MediaPlaybackService, written out by hand in the form the aidl tool gives:
 * Stub is the service side, Stub.Proxy the client side of a remote binder.
 */
public interface IMediaPlaybackService extends IInterface {

    String getPath() throws RemoteException;

    long duration() throws RemoteException;

    long position() throws RemoteException;

    long seek(long pos) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    String getTrackName() throws RemoteException;

    int getRepeatMode() throws RemoteException;

    void setRepeatMode(int mode) throws RemoteException;

    int getShuffleMode() throws RemoteException;

    void setShuffleMode(int mode) throws RemoteException;

    abstract class Stub extends Binder implements IMediaPlaybackService {
        /**
         * This is the token that every Proxy request writes and that enforceInterface checks;
         * asInterface also looks up a local object under it, so it must be the same on both sides.
         */
        private static final String DESCRIPTOR = "com.qihoo.yunpan.music.IMediaPlaybackService";

        /**
         * The codes run consecutively from FIRST_CALL_TRANSACTION, so onTransact can reject
         * unknown codes with one range check. A new method should take the next number.
         */
        static final int TRANSACTION_getPath = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_duration = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_position = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_seek = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_isPlaying = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getTrackName = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getRepeatMode = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setRepeatMode = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getShuffleMode = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setShuffleMode = IBinder.FIRST_CALL_TRANSACTION + 9;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface return this
            // object directly when the client is in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, else a proxy that marshals each
         * call.
         */
        public static IMediaPlaybackService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMediaPlaybackService) {
                return (IMediaPlaybackService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The interface query is answered with the descriptor before any token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside getPath through setShuffleMode are left to Binder's own handling, so
            // only this range reaches the switch.
            if (code < TRANSACTION_getPath || code > TRANSACTION_setShuffleMode) {
                return super.onTransact(code, data, reply, flags);
            }
            // enforceInterface throws SecurityException when the caller's token differs from
            // DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_getPath:
                    reply.writeNoException();
                    reply.writeString(getPath());
                    break;
                case TRANSACTION_duration:
                    reply.writeNoException();
                    reply.writeLong(duration());
                    break;
                case TRANSACTION_position:
                    reply.writeNoException();
                    reply.writeLong(position());
                    break;
                case TRANSACTION_seek: {
                    // The argument is read right after the token, in the order Proxy.seek wrote
                    // it, and the new position is written back.
                    long result = seek(data.readLong());
                    reply.writeNoException();
                    reply.writeLong(result);
                    break;
                }
                case TRANSACTION_isPlaying:
                    reply.writeNoException();
                    // A boolean travels as the int 1 or 0, and Proxy.isPlaying reads any nonzero
                    // value as true.
                    reply.writeInt(isPlaying() ? 1 : 0);
                    break;
                case TRANSACTION_getTrackName:
                    reply.writeNoException();
                    reply.writeString(getTrackName());
                    break;
                case TRANSACTION_getRepeatMode:
                    reply.writeNoException();
                    reply.writeInt(getRepeatMode());
                    break;
                case TRANSACTION_setRepeatMode:
                    setRepeatMode(data.readInt());
                    reply.writeNoException();
                    break;
                case TRANSACTION_getShuffleMode:
                    reply.writeNoException();
                    reply.writeInt(getShuffleMode());
                    break;
                // After the range check, the only code left for default is
                // TRANSACTION_setShuffleMode.
                default:
                    setShuffleMode(data.readInt());
                    reply.writeNoException();
                    break;
            }
            return true;
        }

        private static class Proxy implements IMediaPlaybackService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends one call whose arguments data already holds, and recycles data. The reply is
             * returned read up to its result and must be recycled by the caller.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                // If the transact fails, the reply is recycled before the exception is rethrown,
                // so a reply reaches the caller only on success.
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    // readException rethrows an exception that the service side wrote into the
                    // reply. Otherwise it consumes the no-exception marker, so the next read is
                    // the result.
                    reply.readException();
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    // The request parcel is recycled on every path, so a caller must not touch it
                    // after call.
                    data.recycle();
                }
                return reply;
            }

            private Parcel request() {
                Parcel data = Parcel.obtain();
                // Each request starts with the token that onTransact enforces; arguments are
                // written after it.
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public String getPath() throws RemoteException {
                Parcel reply = call(TRANSACTION_getPath, request());
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public long duration() throws RemoteException {
                Parcel reply = call(TRANSACTION_duration, request());
                try {
                    return reply.readLong();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public long position() throws RemoteException {
                Parcel reply = call(TRANSACTION_position, request());
                try {
                    return reply.readLong();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public long seek(long pos) throws RemoteException {
                Parcel data = request();
                // pos goes after the token, matching the readLong in the seek case of onTransact.
                data.writeLong(pos);
                Parcel reply = call(TRANSACTION_seek, data);
                try {
                    return reply.readLong();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                Parcel reply = call(TRANSACTION_isPlaying, request());
                try {
                    // This matches the 1 or 0 written by onTransact.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public String getTrackName() throws RemoteException {
                Parcel reply = call(TRANSACTION_getTrackName, request());
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public int getRepeatMode() throws RemoteException {
                Parcel reply = call(TRANSACTION_getRepeatMode, request());
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void setRepeatMode(int mode) throws RemoteException {
                Parcel data = request();
                data.writeInt(mode);
                // Setters return nothing, but the reply still passes through call so that a remote
                // exception is rethrown; it is then recycled at once.
                call(TRANSACTION_setRepeatMode, data).recycle();
            }

            @Override
            public int getShuffleMode() throws RemoteException {
                Parcel reply = call(TRANSACTION_getShuffleMode, request());
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void setShuffleMode(int mode) throws RemoteException {
                Parcel data = request();
                // mode is the single int that the default case of onTransact reads.
                data.writeInt(mode);
                call(TRANSACTION_setShuffleMode, data).recycle();
            }
        }
    }
}
