/*
 * Stand-in for the licence component, which can't be had here. It reports that no licence is
 * installed: it makes, holds and accepts no key.
 */
package com.welmemex.utilities;

public class LGSLicenseGUI
{
    public static String getLicensee() { return "No licence installed"; }
    public static String getLicenseKey() { return "None"; }
    public static String getLicensedFeatures() { return "None"; }
    public static String getInstalledLicenseExpiry() { return ""; }
}
