/*
 * Defines a Binder interface with one call, onResult, carrying a result code and an optional
 * Bundle. ResultReceiverStub is the receiving side that unpacks incoming transactions and calls
 * onResult, while asInterface returns the local object in the same process or else a proxy that
 * packs the arguments into a Parcel and transacts to the remote binder. Both sides share the
 * descriptor and the nullable-Bundle encoding: an int flag, 0 for null, followed by the Bundle
 * when present.
 */
package app.support.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {
    /**
     * Replacing each '$' with '.' yields the dotted interface name that the token check and
     * queryLocalInterface both use.
     */
    String DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$', '.');

    class ParcelHelper {
        private static <T> T readNullable(Parcel parcel, Parcelable.Creator<T> creator) {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }
    }

    abstract class ResultReceiverStub extends Binder implements IResultReceiver {
        public ResultReceiverStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Call transactions must begin with the matching interface token; on a mismatch
            // enforceInterface throws.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }

            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                return true;
            }

            // Only the first call code means onResult; every other code falls to Binder's default
            // handling.
            if (code != IBinder.FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }

            onResult(data.readInt(), ParcelHelper.readNullable(data, Bundle.CREATOR));
            return true;
        }

        public static IResultReceiver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local != null && local instanceof IResultReceiver) {
                return (IResultReceiver) local;
            }

            return new ResultReceiverProxy(binder);
        }

        private static class ResultReceiverProxy implements IResultReceiver {
            private IBinder remote;

            ResultReceiverProxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(int resultCode, Bundle resultData) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(ResultReceiverStub.DESCRIPTOR);
                    data.writeInt(resultCode);

                    if (resultData != null) {
                        data.writeInt(1);
                        resultData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Flags 0 makes this a two-way call, so the reply is read for any exception
                    // the remote side wrote; a RemoteException is rethrown unchecked because
                    // onResult declares none.
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void onResult(int resultCode, Bundle resultData);
}
