/*
 * Holds app-wide settings as mutable static fields, so any screen can read them or change them.
 */
package jiya.suprimpose.photoeditor;

public class Jiya_Const {
    /** Turns the screens' ad code on; the ad SDKs here are stand-ins (stubs/) that never serve an ad. */
    public static boolean isActive_adMob = true;
    /** Placeholder placement ids. */
    public static String FB_BANNER_PUB_ID = "YOUR_PLACEMENT_ID";
    public static String FB_INTRESTITIAL_AD_PUB_ID = "YOUR_PLACEMENT_ID";
}
