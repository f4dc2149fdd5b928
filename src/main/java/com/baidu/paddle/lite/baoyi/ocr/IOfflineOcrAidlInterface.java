/*
 * Defines a Binder IPC contract with two calls: send encoded image bytes and get back a result
 * string, and ask whether the service is usable. Stub is the receiving side: onTransact unpacks a
 * Parcel by transaction code and dispatches to the abstract methods that a service implements.
 * Proxy is the calling side: it writes the interface token and arguments into a Parcel, calls
 * transact on the remote binder, then reads the reply. asInterface chooses between the two, and a
 * process-wide default implementation can answer when a transaction is not handled.
 */
package com.baidu.paddle.lite.baoyi.ocr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOfflineOcrAidlInterface extends IInterface {

    /**
     * Inert implementation with no binder, a null result and false for availability, usable as the
     * fallback passed to setDefaultImpl.
     */
    class Default implements IOfflineOcrAidlInterface {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.baidu.paddle.lite.baoyi.ocr.IOfflineOcrAidlInterface
        public String identityToImageByte(byte[] bytes) {
            return null;
        }

        @Override // com.baidu.paddle.lite.baoyi.ocr.IOfflineOcrAidlInterface
        public boolean isServiceEffective() {
            return false;
        }
    }

    /**
     * The byte array travels through a Parcel, so a null array arrives on the other side as null.
     */
    String identityToImageByte(byte[] bytes) throws RemoteException;

    boolean isServiceEffective() throws RemoteException;

    public static abstract class Stub extends Binder implements IOfflineOcrAidlInterface {
        /**
         * Every Proxy call writes this token and onTransact checks it with enforceInterface, so
         * both sides must use the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.baidu.paddle.lite.baoyi.ocr.IOfflineOcrAidlInterface";
        /**
         * These codes are the wire identity of each method; renumbering either breaks clients
         * built against the old numbers.
         */
        static final int TRANSACTION_identityToImageByte = 1;
        static final int TRANSACTION_isServiceEffective = 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        public static IOfflineOcrAidlInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A binder in the same process yields the Stub itself and skips Parcel marshalling;
            // anything else, including a local object of another type, is wrapped in a Proxy.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IOfflineOcrAidlInterface)) {
                return new Proxy(iBinder);
            }
            return (IOfflineOcrAidlInterface) queryLocalInterface;
        }

        public static IOfflineOcrAidlInterface getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Set-once: the first non-null implementation wins, and later calls return false without
         * replacing it.
         */
        public static boolean setDefaultImpl(IOfflineOcrAidlInterface iOfflineOcrAidlInterface) {
            if (Proxy.defaultImpl != null || iOfflineOcrAidlInterface == null) {
                return false;
            }
            Proxy.defaultImpl = iOfflineOcrAidlInterface;
            return true;
        }

        @Override // android.os.Binder, android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes are tested as 1, then 2, then INTERFACE_TRANSACTION, which answers with the
            // descriptor; any other code goes to Binder's own handling.
            if (code != TRANSACTION_identityToImageByte) {
                if (code != TRANSACTION_isServiceEffective) {
                    if (code == INTERFACE_TRANSACTION) {
                        reply.writeString(DESCRIPTOR);
                        return true;
                    }
                    return super.onTransact(code, data, reply, flags);
                }
                data.enforceInterface(DESCRIPTOR);
                boolean isServiceEffective = isServiceEffective();
                // writeNoException must come before the value because the Proxy calls
                // readException before reading the result.
                reply.writeNoException();
                // The boolean is sent as int 1 or 0, and the Proxy reads any non-zero value as
                // true.
                reply.writeInt(isServiceEffective ? 1 : 0);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            String identityToImageByte = identityToImageByte(data.createByteArray());
            reply.writeNoException();
            reply.writeString(identityToImageByte);
            return true;
        }

        private static class Proxy implements IOfflineOcrAidlInterface {
            /**
             * Static fallback shared by all proxies and read through Stub.getDefaultImpl.
             */
            public static IOfflineOcrAidlInterface defaultImpl;
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.baidu.paddle.lite.baoyi.ocr.IOfflineOcrAidlInterface
            public String identityToImageByte(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeByteArray(bytes);
                    // transact returns false when the remote did not handle the code; if a default
                    // implementation is set, the call is then answered locally with the same bytes
                    // instead of reading the empty reply.
                    if (!this.remote.transact(Stub.TRANSACTION_identityToImageByte, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().identityToImageByte(bytes);
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both Parcels come from a pool and are returned on every path, including the
                    // fallback return and thrown exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.baidu.paddle.lite.baoyi.ocr.IOfflineOcrAidlInterface
            public boolean isServiceEffective() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.remote.transact(Stub.TRANSACTION_isServiceEffective, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isServiceEffective();
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
