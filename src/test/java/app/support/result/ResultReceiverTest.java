/*
 * Robolectric tests for the app's ResultReceiver. A receiver is parcelled and unparcelled, and
 * results sent through the copy's receiver field must reach onReceiveResult on the original,
 * whether they are sent directly or through a binder proxy. Recording keeps the last code and
 * bundle it got. newRecording builds a Recording from a parcel that holds only a null binder.
 * roundTrip writes a receiver and reads it back through CREATOR.
 */
package app.support.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// A plain Application: these pieces need nothing of the app's own.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultReceiverTest {

    static class Recording extends ResultReceiver {
        /**
         * Starts at -1, so each test can see that a delivered code replaced it.
         */
        int resultCode = -1;
        Bundle resultData;

        Recording(Parcel in) {
            super(in);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }
    }

    private static Recording newRecording() {
        // The Recording constructor is given a parcel holding only a null strong binder, rewound
        // to 0 so it is read from the start.
        Parcel noBinder = Parcel.obtain();
        noBinder.writeStrongBinder(null);
        noBinder.setDataPosition(0);
        Recording recording = new Recording(noBinder);
        // The parcel is recycled as soon as the constructor has read from it.
        noBinder.recycle();
        return recording;
    }

    /**
     * Unlike the frame helper in the other test, this one does not use try/finally, so the parcel
     * is recycled only when reading succeeds.
     */
    private static ResultReceiver roundTrip(ResultReceiver receiver) {
        Parcel parcel = Parcel.obtain();
        receiver.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ResultReceiver copy = ResultReceiver.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void unparceledReceiverDeliversToTheOriginal() {
        Recording original = newRecording();
        ResultReceiver copy = roundTrip(original);
        assertNotSame(original, copy);

        Bundle bundle = new Bundle();
        bundle.putString("key", "value");
        // The call goes straight to the unparcelled receiver field, so the result must reach the
        // original's onReceiveResult.
        copy.receiver.onResult(7, bundle);
        assertEquals(7, original.resultCode);
        // assertSame shows that no parcelling happened on this path: the same Bundle object
        // arrives, not a copy.
        assertSame(bundle, original.resultData);

        // A second write sends the same binder.
        assertSame(copy.receiver.asBinder(), roundTrip(original).receiver.asBinder());
    }

    @Test
    public void proxyWritesCodeThenFlaggedBundleInTheStubsOrder() {
        Recording original = newRecording();
        // The cast holds only if the unparcelled receiver field is a ResultReceiverStub; otherwise
        // a ClassCastException fails the test.
        final IResultReceiver.ResultReceiverStub stub = (IResultReceiver.ResultReceiverStub)
                roundTrip(original).receiver;
        // A binder with no local interface makes asInterface hand out the parceling proxy.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                try {
                    // Each transaction is forwarded to the stub, so the parcel the proxy writes is
                    // decoded exactly as the stub reads it.
                    return stub.onTransact(code, data, reply, flags);
                } catch (android.os.RemoteException e) {
                    // This override declares no checked exception, so a RemoteException from the
                    // stub is rethrown unchecked.
                    throw new RuntimeException(e);
                }
            }
        };
        IResultReceiver proxy = IResultReceiver.ResultReceiverStub.asInterface(remote);
        // A different object shows that asInterface returned the parcelling proxy and not the stub
        // itself.
        assertNotSame(stub, proxy);

        Bundle bundle = new Bundle();
        bundle.putInt("count", 42);
        // This call is marshalled into a Parcel and decoded by the stub. Code 3 and count 42
        // arriving intact show that the proxy writes the fields in the order the stub reads them.
        proxy.onResult(3, bundle);
        assertEquals(3, original.resultCode);
        assertEquals(42, original.resultData.getInt("count"));

        // A null bundle must come through as null, and -2 shows that a negative code passes
        // unchanged.
        proxy.onResult(-2, null);
        assertEquals(-2, original.resultCode);
        assertNull(original.resultData);
    }
}
