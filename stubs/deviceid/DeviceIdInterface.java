/*
 * Stand-in for the binder interface of a phone maker's device-id system service (which this machine does not
 * have). It is a plain binder interface: a local Stub answers directly, a remote binder is asked through
 * one transaction that returns the id string.
 */
package deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdInterface extends IInterface {
  String getOaid() throws RemoteException;

  abstract class Stub extends Binder implements DeviceIdInterface {
    static final String DESCRIPTOR = "deviceid.DeviceIdInterface";
    static final int TRANSACTION_GET_OAID = IBinder.FIRST_CALL_TRANSACTION;

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static DeviceIdInterface asInterface(IBinder binder) {
      if (binder == null) return null;
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      if (local instanceof DeviceIdInterface) return (DeviceIdInterface) local;
      return new DeviceIdInterface() {
        @Override
        public IBinder asBinder() {
          return binder;
        }

        @Override
        public String getOaid() throws RemoteException {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try {
            data.writeInterfaceToken(DESCRIPTOR);
            binder.transact(TRANSACTION_GET_OAID, data, reply, 0);
            reply.readException();
            return reply.readString();
          } finally {
            reply.recycle();
            data.recycle();
          }
        }
      };
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code != TRANSACTION_GET_OAID) return super.onTransact(code, data, reply, flags);
      data.enforceInterface(DESCRIPTOR);
      String oaid = getOaid();
      reply.writeNoException();
      reply.writeString(oaid);
      return true;
    }
  }
}
