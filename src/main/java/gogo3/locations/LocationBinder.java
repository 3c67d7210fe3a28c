/*
 * Defines a Binder interface for controlling a location service across processes. The service side
 * extends Stub, whose onTransact reads each incoming Parcel, checks the interface token, calls the
 * matching abstract method and writes the result. Clients get a LocationBinder from asInterface,
 * which returns the local object in the same process or wraps a remote IBinder in Proxy, whose
 * methods write arguments into a Parcel, call transact with the matching code and read the reply.
 * Both sides must agree on the transaction codes and on the order of values in each Parcel.
 */
package gogo3.locations;

import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface LocationBinder extends IInterface {
	public static abstract class Stub extends Binder implements LocationBinder {
		private static final String DESCRIPTOR = "gogo3.locations.LocationBinder";
		/**
		 * Codes are FIRST_CALL_TRANSACTION plus 0 to 5; Proxy and onTransact share these
		 * constants, so reordering or inserting one changes the protocol for any peer built
		 * against the old numbering.
		 */
		static final int TRANSACTION_setServiceCallback = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_startUpdateLocation = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_stopUpdateLocation = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_getLastLocation = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_isLocationAvaliable = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_requestForeground = IBinder.FIRST_CALL_TRANSACTION + 5;

		/**
		 * Registering this object under DESCRIPTOR lets queryLocalInterface find it, so in-process
		 * callers skip Parcel marshalling.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null; a binder from this process returns the service object itself,
		 * and any other is wrapped in a new Proxy on each call.
		 */
		public static LocationBinder asInterface(IBinder b) {
			if (b == null) {
				return null;
			}

			IInterface iin = b.queryLocalInterface(DESCRIPTOR);

			if (iin != null && iin instanceof LocationBinder) {
				return (LocationBinder) iin;
			}

			return new LocationBinder.Stub.Proxy(b);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers the framework's descriptor query.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;

			case TRANSACTION_setServiceCallback:
				// Rejects a call whose Parcel was not started with this DESCRIPTOR token, matching
				// writeInterfaceToken in Proxy.
				data.enforceInterface(DESCRIPTOR);

				this.setServiceCallback(LocationServiceCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();

				return true;

			case TRANSACTION_startUpdateLocation:
				data.enforceInterface(DESCRIPTOR);

				startUpdateLocation();
				reply.writeNoException();

				return true;

			case TRANSACTION_stopUpdateLocation:
				data.enforceInterface(DESCRIPTOR);

				this.stopUpdateLocation();
				reply.writeNoException();

				return true;

			case TRANSACTION_getLastLocation:
				data.enforceInterface(DESCRIPTOR);

				Location location = getLastLocation();
				reply.writeNoException();

				// The nullable result is sent as an int flag followed by the Location only when
				// the flag is 1; Proxy.getLastLocation reads it in the same order.
				if (location != null) {
					reply.writeInt(1);
					location.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}

				return true;

			case TRANSACTION_isLocationAvaliable:
				data.enforceInterface(DESCRIPTOR);

				boolean locationAvaliable = this.isLocationAvaliable();
				reply.writeNoException();
				// Booleans travel as ints, 1 for true and 0 for false; the same convention carries
				// the requestForeground argument.
				reply.writeInt((locationAvaliable) ? (1) : (0));

				return true;

			case TRANSACTION_requestForeground:
				data.enforceInterface(DESCRIPTOR);

				this.requestForeground(data.readInt() != 0);
				reply.writeNoException();

				return true;
			}

			// Unknown codes fall through to the default Binder handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements LocationBinder {
			/**
			 * Fallback used by every Proxy method when transact returns false; stored once through
			 * Stub.setDefaultImpl.
			 */
			public static LocationBinder sDefaultImpl;
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void setServiceCallback(LocationServiceCallback cb) throws RemoteException {
				// Parcels come from the shared pool and are recycled in finally, so they must not
				// be used after the method returns.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder((cb != null) ? (cb.asBinder()) : (null));

					// When transact reports failure and a default implementation is set, the call
					// is delegated to it instead of reading the reply.
					if (!mRemote.transact(Stub.TRANSACTION_setServiceCallback, data, reply, 0) && (Stub.getDefaultImpl() != null)) {
						Stub.getDefaultImpl().setServiceCallback(cb);
						return;
					}

					// Rethrows an exception that the service side wrote into the reply; on success
					// it consumes the marker written by writeNoException.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void startUpdateLocation() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);

					if (!mRemote.transact(Stub.TRANSACTION_startUpdateLocation, data, reply, 0) && (Stub.getDefaultImpl() != null)) {
						Stub.getDefaultImpl().startUpdateLocation();
						return;
					}

					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void stopUpdateLocation() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);

					if (!mRemote.transact(Stub.TRANSACTION_stopUpdateLocation, data, reply, 0) && (Stub.getDefaultImpl() != null)) {
						Stub.getDefaultImpl().stopUpdateLocation();
						return;
					}

					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public Location getLastLocation() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);

					if (!mRemote.transact(Stub.TRANSACTION_getLastLocation, data, reply, 0) && (Stub.getDefaultImpl() != null)) {
						return Stub.getDefaultImpl().getLastLocation();
					}

					reply.readException();

					Location location;

					// Reads the presence flag before the Location, mirroring the write order in
					// onTransact.
					if (reply.readInt() != 0) {
						location = Location.CREATOR.createFromParcel(reply);
					} else {
						location = null;
					}

					return location;

				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean isLocationAvaliable() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					boolean _result;

					if (!mRemote.transact(Stub.TRANSACTION_isLocationAvaliable, data, reply, 0) && (Stub.getDefaultImpl() != null)) {
						return Stub.getDefaultImpl().isLocationAvaliable();
					}

					reply.readException();
					_result = reply.readInt() != 0;

					return _result;

				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void requestForeground(boolean foreground) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt((foreground) ? (1) : (0));

					if (!mRemote.transact(LocationBinder.Stub.TRANSACTION_requestForeground, data, reply, 0) && (Stub.getDefaultImpl() != null)) {
						Stub.getDefaultImpl().requestForeground(foreground);
						return;
					}

					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}

		/**
		 * Only the first non-null implementation is stored and true returned; later calls and a
		 * null argument leave it unchanged and return false.
		 */
		public static boolean setDefaultImpl(LocationBinder impl) {
			if ((Proxy.sDefaultImpl == null) && (impl != null)) {
				Proxy.sDefaultImpl = impl;
				return true;
			}

			return false;
		}

		public static LocationBinder getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}
	}

	public abstract void setServiceCallback(LocationServiceCallback cb) throws RemoteException;

	public abstract void startUpdateLocation() throws RemoteException;

	public abstract void stopUpdateLocation() throws RemoteException;

	public abstract Location getLastLocation() throws RemoteException;

	public abstract boolean isLocationAvaliable() throws RemoteException;

	public abstract void requestForeground(boolean foreground) throws RemoteException;

	/**
	 * Implicitly public and static as a member of an interface; every method does nothing and
	 * returns null or false, and asBinder returns null.
	 */
	class Default implements LocationBinder {
		@Override
		public void setServiceCallback(LocationServiceCallback cb) throws RemoteException {

		}

		@Override
		public void startUpdateLocation() throws RemoteException {

		}

		@Override
		public void stopUpdateLocation() throws RemoteException {

		}

		@Override
		public Location getLastLocation() throws RemoteException {
			return null;
		}

		@Override
		public boolean isLocationAvaliable() throws RemoteException {
			return false;
		}

		@Override
		public void requestForeground(boolean foreground) throws RemoteException {

		}

		@Override
		public IBinder asBinder() {
			return null;
		}

	}
}
