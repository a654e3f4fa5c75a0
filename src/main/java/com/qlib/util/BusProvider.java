/*
 * Dispatches interface calls inside one process. Receivers register under an interface type, and
 * getReceiver builds a dynamic proxy that forwards each call to the receivers registered for that
 * type at the moment of the call. The single shared Bus guards its registry with its own monitor,
 * which register, unregisterAll and the proxy's copy step all take. unregisterAll drops every
 * receiver of one type at once.
 */
package com.qlib.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An in-process event bus: receivers register for an interface, and the receiver that getReceiver
 * hands out passes each call on to every receiver registered for it.
 */
public class BusProvider {

    private static final Bus sBus = new Bus();

    public static Bus getBus() {
        return sBus;
    }

    public static class Bus {

        private final Map<Class<?>, List<Object>> mReceivers = new HashMap<Class<?>, List<Object>>();

        /**
         * Duplicates are decided by equals, so registering the same receiver twice keeps one
         * entry, and it is called once per event.
         */
        public synchronized <T> void register(Class<T> event, T receiver) {
            List<Object> receivers = mReceivers.get(event);
            if (receivers == null) {
                receivers = new ArrayList<Object>();
                mReceivers.put(event, receivers);
            }
            if (!receivers.contains(receiver)) {
                receivers.add(receiver);
            }
        }

        protected synchronized void unregisterAll(Class<?> event) {
            mReceivers.remove(event);
        }

        public <T> T getReceiver(final Class<T> event) {
            return event.cast(Proxy.newProxyInstance(event.getClassLoader(), new Class<?>[]{event},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            // equals, hashCode and toString are answered by the handler object
                            // itself and are never broadcast to receivers.
                            if (method.getDeclaringClass() == Object.class) {
                                return method.invoke(this, args);
                            }
                            List<Object> receivers;
                            synchronized (Bus.this) {
                                List<Object> registered = mReceivers.get(event);
                                // The list is copied under the lock so that receivers run outside
                                // it and can register others during dispatch without disturbing
                                // this loop. A receiver that throws ends the loop for that call.
                                // Return values are dropped.
                                receivers = registered == null ? new ArrayList<Object>() : new ArrayList<Object>(registered);
                            }
                            for (Object receiver : receivers) {
                                method.invoke(receiver, args);
                            }
                            return null;
                        }
                    }));
        }
    }
}
