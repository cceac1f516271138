/*
 * Reports the platform name "fabric" as a fixed string to any caller of getCurrentTarget.
 */
package architectury_inject_rpgwarehouse_marketplacecommon_18fb48858db74e689f6504fc919799e6_959b38904d582c895dc0cd668333f56daa3ebbbc388d54e87ac3c0c1ed3da4cbrpgwarehouse103b100devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
