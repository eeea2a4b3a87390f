/*
 * Stub turns incoming binder transactions into calls to the seven refresh methods, and Proxy does
 * the reverse on the caller's side, so both ends must share the descriptor and the transaction
 * codes. Every request carries the interface token followed by one int account id. Every reply
 * carries an exception marker followed by an int, 1 for true and 0 for false. asInterface returns
 * the in-process object when the binder lives in this process, which skips parceling entirely.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The sign-in refreshes that XMailRemoteCallService runs for another process, each taking an
 * account id and answering whether it ran. Written as the AIDL tool generates it (Stub on the
 * service's side, Proxy on the caller's).
 */
public interface IXMailRemoteCall extends IInterface {

    boolean refreshSid(int accountId) throws RemoteException;

    boolean refreshPwd(int accountId) throws RemoteException;

    boolean refreshToken(int accountId) throws RemoteException;

    boolean autoRefreshPwd(int accountId) throws RemoteException;

    boolean autoRefreshSid(int accountId) throws RemoteException;

    boolean forceRefreshSid(int accountId) throws RemoteException;

    boolean autoRefreshToken(int accountId) throws RemoteException;

    abstract class Stub extends Binder implements IXMailRemoteCall {
        /**
         * Written first into every request and checked by enforceInterface, so both ends must use
         * the same text.
         */
        private static final String DESCRIPTOR = "unnamed.IXMailRemoteCall";
        /**
         * Codes run without gaps from FIRST_CALL_TRANSACTION to FIRST_CALL_TRANSACTION + 6, and
         * the range test in onTransact depends on that, so a new method needs the next code and a
         * matching range test.
         */
        static final int TRANSACTION_refreshSid = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_refreshPwd = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_refreshToken = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_autoRefreshPwd = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_autoRefreshSid = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_forceRefreshSid = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_autoRefreshToken = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in the same
            // process returns it.
            attachInterface(this, DESCRIPTOR);
        }

        public static IXMailRemoteCall asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process this is the Stub itself, so calls go straight to it; otherwise a
            // Proxy marshals them.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IXMailRemoteCall) {
                return (IXMailRemoteCall) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers a descriptor query with the descriptor text.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the seven go to Binder's own handling.
            if (code < TRANSACTION_refreshSid || code > TRANSACTION_autoRefreshToken) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the request's token differs from the descriptor,
            // before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            // Every method takes exactly one int, so it is read once before the dispatch.
            int accountId = data.readInt();
            boolean result;
            switch (code) {
                case TRANSACTION_refreshSid:
                    result = refreshSid(accountId);
                    break;
                case TRANSACTION_refreshPwd:
                    result = refreshPwd(accountId);
                    break;
                case TRANSACTION_refreshToken:
                    result = refreshToken(accountId);
                    break;
                case TRANSACTION_autoRefreshPwd:
                    result = autoRefreshPwd(accountId);
                    break;
                case TRANSACTION_autoRefreshSid:
                    result = autoRefreshSid(accountId);
                    break;
                case TRANSACTION_forceRefreshSid:
                    result = forceRefreshSid(accountId);
                    break;
                // Only TRANSACTION_autoRefreshToken can reach this point, because the range test
                // above has already excluded every other code.
                default:
                    result = autoRefreshToken(accountId);
            }
            // The exception marker must come before the result, because Proxy calls readException
            // before readInt.
            reply.writeNoException();
            // Booleans travel as ints: true as 1, false as 0.
            reply.writeInt(result ? 1 : 0);
            return true;
        }

        /**
         * Sends each method as one transaction on the remote binder.
         */
        private static class Proxy implements IXMailRemoteCall {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private boolean call(int code, int accountId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(accountId);
                    // Flag 0 makes the call wait for the reply; a transport failure surfaces as a
                    // RemoteException to the caller.
                    remote.transact(code, data, reply, 0);
                    // Rethrows any exception the service side wrote into the reply in place of a
                    // result.
                    reply.readException();
                    // Any nonzero int reads as true, which matches the 1 or 0 written by the Stub.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean refreshSid(int accountId) throws RemoteException {
                // The Proxy methods differ only in the transaction code they send.
                return call(TRANSACTION_refreshSid, accountId);
            }

            @Override
            public boolean refreshPwd(int accountId) throws RemoteException {
                return call(TRANSACTION_refreshPwd, accountId);
            }

            @Override
            public boolean refreshToken(int accountId) throws RemoteException {
                return call(TRANSACTION_refreshToken, accountId);
            }

            @Override
            public boolean autoRefreshPwd(int accountId) throws RemoteException {
                return call(TRANSACTION_autoRefreshPwd, accountId);
            }

            @Override
            public boolean autoRefreshSid(int accountId) throws RemoteException {
                return call(TRANSACTION_autoRefreshSid, accountId);
            }

            @Override
            public boolean forceRefreshSid(int accountId) throws RemoteException {
                return call(TRANSACTION_forceRefreshSid, accountId);
            }

            @Override
            public boolean autoRefreshToken(int accountId) throws RemoteException {
                return call(TRANSACTION_autoRefreshToken, accountId);
            }
        }
    }
}
