/*
 * Holds one version string as a compile-time constant.
 */
package com.talnora.os.utils;

public class VercodeConstant {
    public static final String VERSION="4.2.7";
}
