/*
 * Binder contract through which a pay result arrives: a transaction number, a success flag, two
 * result codes and extra info. The nested Stub registers itself under one descriptor string.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The game-service app's callback contract for a single pay result.
 */
public interface ISinglePayCallBack extends IInterface {
    void payResult(String transNo, boolean success, String resultCode, String returnCode, String extInfo)
            throws RemoteException;

    abstract class Stub extends Binder implements ISinglePayCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.ISinglePayCallBack";

        public Stub() {
            // attachInterface is what lets queryLocalInterface return this same object for
            // DESCRIPTOR, which asInterface relies on.
            attachInterface(this, DESCRIPTOR);
        }

        public static ISinglePayCallBack asInterface(IBinder binder) {
            return binder == null ? null : (ISinglePayCallBack) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
