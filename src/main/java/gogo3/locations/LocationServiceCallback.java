/*
 * Defines a Binder interface that delivers location events (a new Location, provider enabled,
 * provider disabled) to a callback that may live in another process. A receiver subclasses Stub,
 * whose onTransact unpacks each incoming Parcel and calls the matching method. A caller gets an
 * instance from asInterface: the Stub itself when it is in the same process, otherwise a Proxy
 * that packs each call into a Parcel and sends it with transact. The Proxy's writes and the Stub's
 * reads must stay in step: interface token first, then for onUpdate a presence flag and the
 * Location. Default is a no-op implementation that a Proxy falls back to when a transaction is not
 * handled.
 */
package gogo3.locations;

public interface LocationServiceCallback extends android.os.IInterface {

    void onProviderDisabled() throws android.os.RemoteException;

    void onProviderEnabled() throws android.os.RemoteException;

    void onUpdate(android.location.Location location) throws android.os.RemoteException;


    public static abstract class Stub extends android.os.Binder implements LocationServiceCallback {

        /**
         * Both sides check this token: Proxy writes it first into every call, and enforceInterface
         * in onTransact rejects any Parcel whose token differs.
         */
        private static final java.lang.String DESCRIPTOR = "gogo3.locations.LocationServiceCallback";

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface return it directly for callers in the same process, so no Parcel is
            // built.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local binder registered under DESCRIPTOR is returned as is.
         * Any other binder is wrapped in a new Proxy, so each call on it becomes a transaction.
         */
        public static LocationServiceCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof LocationServiceCallback))) {
                return ((LocationServiceCallback) iin);
            }
            return new LocationServiceCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * The three codes are consecutive offsets from FIRST_CALL_TRANSACTION, and Proxy sends the
         * same constants, so renumbering one side alone would route calls to the wrong method.
         */
        static final int TRANSACTION_onUpdate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_onProviderEnabled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_onProviderDisabled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query with the same token the proxies
                    // write.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    android.location.Location _arg0;
                    // A nonzero int means a Location follows in the Parcel. Zero means the caller
                    // passed null, and onUpdate receives null.
                    if ((0 != data.readInt())) {
                        _arg0 = android.location.Location.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onUpdate(_arg0);
                    // Writing the no-exception marker lets readException on the calling side
                    // return normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onProviderEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onProviderEnabled();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onProviderDisabled: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onProviderDisabled();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes this interface does not define go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements LocationServiceCallback {

            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onUpdate(android.location.Location loc) throws android.os.RemoteException {
                // Both Parcels come from the shared pool and are returned in the finally block,
                // even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((loc != null)) {
                        // The 1/0 marker matches the readInt check in onTransact. Without it the
                        // receiver could not tell a null location from a serialized one.
                        _data.writeInt(1);
                        loc.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // With flags 0 the call waits for the reply. A false result means the remote
                    // side did not handle the code, and the call then goes to the default
                    // implementation if one has been set.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onUpdate, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onUpdate(loc);
                        return;
                    }
                    // Rethrows any exception the remote side recorded in the reply instead of the
                    // no-exception marker.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onProviderEnabled() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onProviderEnabled, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onProviderEnabled();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onProviderDisabled() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onProviderDisabled, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onProviderDisabled();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One static slot shared by every Proxy of this interface.
             */
            public static LocationServiceCallback sDefaultImpl;
        }

        /**
         * Only the first non-null implementation is kept. A later call, or a call with null,
         * leaves the slot unchanged and returns false.
         */
        public static boolean setDefaultImpl(LocationServiceCallback impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static LocationServiceCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Every callback does nothing, and asBinder returns null because no Binder object stands
     * behind it.
     */
    public static class Default implements LocationServiceCallback {

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }

        @Override
        public void onProviderDisabled() throws android.os.RemoteException {
        }

        @Override
        public void onProviderEnabled() throws android.os.RemoteException {
        }

        @Override
        public void onUpdate(android.location.Location location) throws android.os.RemoteException {
        }
    }
}
