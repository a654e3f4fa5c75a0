package com.evvitia.frame.mmbus.aidl;

/**
 * The bus between the app's processes. The app runs in one process here, so it delivers within
 * the process, as an event bus of its own apart from com.qlib.util.BusProvider's.
 */
public class BusProvider {

    private static final com.qlib.util.BusProvider.Bus sBus = new com.qlib.util.BusProvider.Bus();

    public static com.qlib.util.BusProvider.Bus getBus() {
        return sBus;
    }
}
