/*
 * Binder interface between the LPS client and the push service. The service side extends Stub and
 * implements the four methods; onTransact reads each call's arguments from the incoming parcel by
 * transaction code and invokes them. The client side gets a Proxy from asInterface, which writes
 * the same arguments in the same order, sends the call and reads back any exception and result.
 * The argument order, transaction codes and descriptor must match on both sides.
 */
package com.calvodor.android.lps;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LPSServiceAIDL extends IInterface {
	
	void connect(String type, String ip, String port, String clientId, String appkey, String appSecret) throws RemoteException;
	
	void disconnect(String type) throws RemoteException;
	
	void setDebug(boolean open) throws RemoteException;
	
	int getConnectState(String type) throws RemoteException;
	

	abstract class Stub extends Binder implements LPSServiceAIDL {

		/**
		 * Interface token written first by every Proxy call and checked by enforceInterface in
		 * onTransact.
		 */
		private static final String DESCRIPTOR = "com.calvodor.android.lps.LPSServiceAIDL";
		
		/**
		 * Codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION, and each code selects one
		 * case in onTransact.
		 */
		private static final int TRANSACTION_connect = 0x00000001;
		private static final int TRANSACTION_disconnect = 0x00000002;
		private static final int TRANSACTION_setDebug = 0x00000003;
		private static final int TRANSACTION_getConnectState = 0x00000004;
		
		public Stub() {
			// Registers this object under DESCRIPTOR so queryLocalInterface in asInterface finds
			// it when client and service share a process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static LPSServiceAIDL asInterface(final IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// In the same process the Stub itself comes back and calls are direct; otherwise a
			// Proxy wraps the binder.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof LPSServiceAIDL))) {
				return ((LPSServiceAIDL) iin);
			}
			return new LPSServiceAIDL.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION:
					// Answering INTERFACE_TRANSACTION with the descriptor lets a client ask which
					// interface this binder implements.
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_connect:
					data.enforceInterface(DESCRIPTOR);
					// The six strings are read in exactly the order Proxy.connect writes them:
					// type, ip, port, clientId, appKey, appSecret.
					String type = data.readString();
					String ip = data.readString();
					String port = data.readString();
					String clientId = data.readString();
					String appKey = data.readString();
					String appSecret = data.readString();
					this.connect(type, ip, port, clientId, appKey, appSecret);
					reply.writeNoException();
					return true;
				case TRANSACTION_disconnect:
					data.enforceInterface(DESCRIPTOR);
					type = data.readString();
					this.disconnect(type);
					reply.writeNoException();
					return true;
				case TRANSACTION_setDebug:
					data.enforceInterface(DESCRIPTOR);
					// Booleans travel as ints, and any non-zero value reads as true, matching the
					// 1 or 0 that Proxy.setDebug writes.
					boolean debug = data.readInt() != 0;
					this.setDebug(debug);
					reply.writeNoException();
					return true;
				case TRANSACTION_getConnectState:
					data.enforceInterface(DESCRIPTOR);
					type = data.readString();
					int connectState = this.getConnectState(type);
					// writeNoException goes before the result because Proxy.getConnectState calls
					// readException before readInt.
					reply.writeNoException();
					reply.writeInt(connectState);
					return true;
				
			}
			// Unknown codes fall through to Binder's default handling, which reports them as not
			// handled.
			return super.onTransact(code, data, reply, flags);
		}

		private static final class Proxy implements LPSServiceAIDL {
			private IBinder remote;

			Proxy(final IBinder remote) {
				this.remote = remote;
			}

			@Override
			public final IBinder asBinder() {
				return this.remote;
			}

			@Override
			public final void connect(String type, String ip, String port, String clientId, String appkey, String appSecret) throws RemoteException {
				// Both parcels come from the pool and are recycled in finally, even when transact
				// or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(type);
					_data.writeString(ip);
					_data.writeString(port);
					_data.writeString(clientId);
					_data.writeString(appkey);
					_data.writeString(appSecret);
					this.remote.transact(TRANSACTION_connect, _data, _reply, 0);
					// Rethrows on the client any exception the service recorded in the reply.
					_reply.readException();

					return;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public final void disconnect(String type) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(type);
					this.remote.transact(TRANSACTION_disconnect, _data, _reply, 0);
					_reply.readException();

					return;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public final void setDebug(boolean open) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Encoded as 1 or 0 for the int read in onTransact.
					_data.writeInt((open != false) ? 1 : 0);
					this.remote.transact(TRANSACTION_setDebug, _data, _reply, 0);
					_reply.readException();

					return;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public final int getConnectState(String type) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(type);
					this.remote.transact(TRANSACTION_getConnectState, _data, _reply, 0);
					_reply.readException();

					// The int is the raw state code; LPS.getConnectState maps it to a
					// ConnectState.
					return _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
		
		}

	}
}
