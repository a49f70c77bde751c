/*
 * Shared SDK constants: log levels 0 to 3, algorithm codes 101 to 103 for near, mid and far, and a
 * protocol code.
 */
package com.zenvotra.datasdk;

public class TrillSDKConf {
    public static String __version__ = "3.9.0";

    public static int VERSION_NO_LOGS = 0;

    public static int VERSION_RELEASE = 1;

    public static int VERSION_DEBUG = 2;

    public static int VERSION_VERBOSE = 3;

    public static int ALGO_FAR = 103;
    public static int ALGO_MID = 102;
    public static int ALGO_NEAR = 101;

    public static int PROTOCOL_ONEWAY = 201;
}
