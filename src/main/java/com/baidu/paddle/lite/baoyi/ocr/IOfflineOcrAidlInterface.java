package com.baidu.paddle.lite.baoyi.ocr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOfflineOcrAidlInterface extends IInterface {

    /**
     * No-op implementation that returns null, null and false, so it can stand in where no service
     * answers.
     */
    class Default implements IOfflineOcrAidlInterface {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.baidu.paddle.lite.baoyi.ocr.IOfflineOcrAidlInterface
        public String identityToImageByte(byte[] bArr) {
            return null;
        }

        @Override // com.baidu.paddle.lite.baoyi.ocr.IOfflineOcrAidlInterface
        public boolean isServiceEffective() {
            return false;
        }
    }

    String identityToImageByte(byte[] bArr) throws RemoteException;

    boolean isServiceEffective() throws RemoteException;

    /**
     * Server-side base class: a service subclasses it and hands an instance out from onBind.
     */
    public static abstract class Stub extends Binder implements IOfflineOcrAidlInterface {
        private static final String DESCRIPTOR = "com.baidu.paddle.lite.baoyi.ocr.IOfflineOcrAidlInterface";
        /**
         * Transaction codes. onTransact and Proxy must use the same numbers for each method.
         */
        static final int TRANSACTION_identityToImageByte = 1;
        static final int TRANSACTION_isServiceEffective = 2;

        /**
         * Registering under DESCRIPTOR lets queryLocalInterface find this object for callers in
         * the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null. A local object is returned directly, so calls skip Parcels.
         * Anything else is wrapped in a Proxy that marshals each call.
         */
        public static IOfflineOcrAidlInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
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
         * Only the first non-null default is kept. Later calls and null arguments return false.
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
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                if (i != 2) {
                    // interface descriptor query
                    if (i == 1598968902) {
                        parcel2.writeString(DESCRIPTOR);
                        return true;
                    }
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                // Rejects a call whose interface token does not match DESCRIPTOR.
                parcel.enforceInterface(DESCRIPTOR);
                boolean isServiceEffective = isServiceEffective();
                parcel2.writeNoException();
                // The boolean travels as an int, 1 or 0. Proxy treats any nonzero value as true.
                parcel2.writeInt(isServiceEffective ? 1 : 0);
                return true;
            }
            parcel.enforceInterface(DESCRIPTOR);
            // The argument is read in the order Proxy wrote it: the token first, then the byte
            // array.
            String identityToImageByte = identityToImageByte(parcel.createByteArray());
            parcel2.writeNoException();
            parcel2.writeString(identityToImageByte);
            return true;
        }

        private static class Proxy implements IOfflineOcrAidlInterface {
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
            public String identityToImageByte(byte[] bArr) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeByteArray(bArr);
                    // If transact returns false and a default implementation is set, the call goes
                    // to the default instead of reading the reply.
                    if (!this.remote.transact(1, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().identityToImageByte(bArr);
                    }
                    // Rethrows an exception written by the remote side before the result is read.
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.baidu.paddle.lite.baoyi.ocr.IOfflineOcrAidlInterface
            public boolean isServiceEffective() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean z = false;
                    if (!this.remote.transact(2, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isServiceEffective();
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
