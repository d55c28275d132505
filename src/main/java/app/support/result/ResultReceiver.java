/*
 * Implements a Parcelable result callback: writing it to a Parcel sends the binder of a lazily
 * created LocalReceiver, and reading it back yields a receiver that forwards results through that
 * binder. On the owning side LocalReceiver hands each result to onReceiveResult, posting it to the
 * handler when one exists and otherwise calling it directly.
 */
package app.support.result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint({"BanParcelableUsage"})
public class ResultReceiver implements Parcelable {
    public static final Parcelable.Creator<ResultReceiver> CREATOR = new Parcelable.Creator<ResultReceiver>() {
        @Override
        public ResultReceiver createFromParcel(Parcel in) {
            return new ResultReceiver(in);
        }

        @Override
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };

    final boolean isLocal;
    final Handler handler;
    IResultReceiver receiver;

    @Override
    public int describeContents() {
        return 0;
    }

    // Unparcelled copies have no handler and are not local; their receiver is the original stub
    // when in the same process, otherwise a proxy.
    ResultReceiver(Parcel p) {
        isLocal = false;
        handler = null;
        receiver = IResultReceiver.ResultReceiverStub.asInterface(p.readStrongBinder());
    }

    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The lock makes concurrent writes share one LocalReceiver, so every parcelled copy points
        // at the same binder.
        synchronized (this) {
            if (receiver == null) {
                receiver = new LocalReceiver();
            }

            out.writeStrongBinder(receiver.asBinder());
        }
    }

    class ReceiveRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ReceiveRunnable(int code, Bundle data) {
            this.resultCode = code;
            this.resultData = data;
        }

        @Override
        public void run() {
            onReceiveResult(resultCode, resultData);
        }
    }

    class LocalReceiver extends IResultReceiver.ResultReceiverStub {
        @Override
        public void onResult(int resultCode, Bundle resultData) {
            if (handler != null) {
                handler.post(new ReceiveRunnable(resultCode, resultData));
            } else {
                onReceiveResult(resultCode, resultData);
            }
        }
    }
}
