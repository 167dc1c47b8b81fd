/*
 * Stand-in for the binding to the instrument's platform service (hc.service), a device that is
 * not available here: bind hands out a proxy at once, unbind drops it.
 */
package hc.service;

import android.content.Context;

public class RemoteManager {
    public static IRemoteService mProxy;

    public static void bind(Context context) {
        mProxy = new IRemoteService();
    }

    public static void unbind() {
        mProxy = null;
    }
}
