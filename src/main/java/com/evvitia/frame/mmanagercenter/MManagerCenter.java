/*
 * Keeps one lazily created instance of each manager class in a static map, along with the
 * application context saved by init. getManager creates an instance with its no-argument
 * constructor, stores it and then calls onManagerInit. terminate calls onManagerTerminate on each
 * manager in creation order and then empties the map.
 */
package com.evvitia.frame.mmanagercenter;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds one instance of each manager. A manager is created and initialised with the application
 * context the first time it is asked for.
 */
public class MManagerCenter {

    private static Context sContext;
    private static final Map<Class<?>, MManager> sManagers = new LinkedHashMap<Class<?>, MManager>();

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static synchronized <T extends MManager> T getManager(Class<T> clazz) {
        MManager manager = sManagers.get(clazz);
        if (manager == null) {
            try {
                // The manager class needs an accessible no-argument constructor; any failure here
                // is wrapped in an IllegalStateException.
                manager = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + clazz.getName(), e);
            }
            // The instance is stored before its init runs. A manager that asks for its own class
            // inside onManagerInit therefore gets this same instance, not a second one.
            sManagers.put(clazz, manager);
            manager.onManagerInit(sContext);
        }
        return clazz.cast(manager);
    }

    public static synchronized void terminate() {
        for (MManager manager : sManagers.values()) {
            manager.onManagerTerminate();
        }
        sManagers.clear();
    }
}
