/*
 * Holds four permission-name strings, each prefixed with the app's package name. They are grouped
 * under a nested permission class so code can refer to them as compile-time constants.
 */
package com.garletix.lianfirecontrol;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.garletix.lianfirecontrol.permission.MIPUSH_RECEIVE";

    public static final String PROCESS_PUSH_MSG =
        "com.garletix.lianfirecontrol.permission.PROCESS_PUSH_MSG";

    public static final String PUSH_PROVIDER = "com.garletix.lianfirecontrol.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER =
        "com.garletix.lianfirecontrol.permission.PUSH_WRITE_PROVIDER";
  }
}
