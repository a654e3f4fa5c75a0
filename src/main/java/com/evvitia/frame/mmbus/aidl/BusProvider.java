package com.evvitia.frame.mmbus.aidl;

import com.qlib.util.BusProvider.Bus;

/**
 * The bus between the app's processes: the process that registered last for an event receives the
 * other processes' calls. The app runs in one process here, so it delivers within the process.
 */
public class BusProvider {

    private static final Bus sBus = new Bus() {
        @Override
        public synchronized <T> void register(Class<T> event, T receiver) {
            unregisterAll(event);
            super.register(event, receiver);
        }
    };

    public static Bus getBus() {
        return sBus;
    }
}
