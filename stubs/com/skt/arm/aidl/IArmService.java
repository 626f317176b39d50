// Stand-in for the ARM licence service's AIDL interface (a licence server, not rebuilt here).
// It always refuses: executeArm never answers 1, the code of a licensed full version.
package com.skt.arm.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IArmService extends IInterface {

	int executeArm(String appId) throws RemoteException;

	abstract class Stub implements IArmService {
		/** The answer for a licence that could not be verified. */
		static final int REFUSED = 0xF0000004;

		public static IArmService asInterface(final IBinder binder) {
			return new IArmService() {
				public int executeArm(String appId) {
					return REFUSED;
				}

				public IBinder asBinder() {
					return binder;
				}
			};
		}
	}
}
