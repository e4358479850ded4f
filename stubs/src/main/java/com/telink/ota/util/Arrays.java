// Stand-in for the Telink OTA SDK: byte arrays as text for its logs.
package com.telink.ota.util;

public final class Arrays {
    private Arrays() {
    }

    /** Two hex digits per byte, joined by separator; "" for null. */
    public static String bytesToHexString(byte[] bytes, String separator) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) sb.append(separator);
            sb.append(String.format("%02X", bytes[i] & 0xff));
        }
        return sb.toString();
    }
}
