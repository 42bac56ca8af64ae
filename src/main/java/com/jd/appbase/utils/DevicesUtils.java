/*
 * Identifies handheld scanner makers by checking whether the lowercased Build.MANUFACTURER or
 * Build.BRAND contains a given lowercase name; a null field counts as empty.
 */
package com.jd.appbase.utils;

import android.os.Build;

/**
 * 按厂商判断扫码 PDA 的机型。
 */
public class DevicesUtils {

    private static boolean isManufacturer(String name) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        // Either field matching is enough, and the name may appear anywhere within it.
        return manufacturer.contains(name) || brand.contains(name);
    }

    public static boolean isNewlandPda() {
        return isManufacturer("newland");
    }

    public static boolean isIDataPda() {
        return isManufacturer("idata");
    }

    public static boolean isUrovoPda() {
        return isManufacturer("urovo");
    }

    public static boolean isSeuicPda() {
        return isManufacturer("seuic");
    }
}
