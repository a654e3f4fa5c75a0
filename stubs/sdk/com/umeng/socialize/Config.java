/*
 * Stand-in for the UMeng social share and sign-in service (com.umeng.socialize), which no registry
 * serves: only the members this app calls.
 */
package com.umeng.socialize;

public class Config {

    public static boolean DEBUG;
}
