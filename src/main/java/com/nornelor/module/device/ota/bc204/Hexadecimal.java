/*
 * Static helpers convert between hex text, bytes and characters, and compute a one-byte additive
 * checksum over hex text. Two more convert between "yyyy-MM-dd HH:mm:ss" date strings and Unix
 * seconds. The methods keep no shared state and do not call one another, so each can be used on
 * its own.
 */
package com.nornelor.module.device.ota.bc204;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Hexadecimal {

    public static byte[] hex2byte(String hexString) {
        hexString = hexString.replace(" ", "").toUpperCase();
        int len = hexString.length();
        int len1 = len / 2;
        char[] chs = hexString.toCharArray();
        byte[] b = new byte[len1];
        for (int n = 0; n < len1; n++) {
            // Input is uppercased first, so hex digits of either case match; any other character gives -1. Example: "1F" is
            // 1*16+15 = 31. An odd trailing character is dropped.
            byte byte1 = (byte)("0123456789ABCDEF".indexOf(chs[n * 2]) * 16 + "0123456789ABCDEF".indexOf(chs[n * 2 + 1]));
            b[n] = (byte)(byte1 & 0xff);
        }
        return b;
    }

    public static String bytesToHex(byte[] bytes) {

        StringBuffer md5str = new StringBuffer();

        int digital;

        // Each signed byte is shifted into 0..255 and padded to two lowercase digits: -1 becomes
        // 255, "ff"; 10 becomes "0a".
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append(0);
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }

    public static String makeChecksum(String data) {
        if (data.isEmpty()) {
            return "";
        }

        int total = 0;
        int len = data.length();
        int num = 0;
        // Reads two characters at a time as one hex byte, so data must have even length; with an
        // odd length the last substring runs past the end and throws.
        while (num < len) {
            String s = data.substring(num, num + 2);
            System.out.println(s);
            total += Integer.parseInt(s, 16);
            num = num + 2;
        }
        /**
         * 用256求余最大是255，即16进制的FF
         */
        int mod = total % 256;
        // Example: "0102FF" sums 1+2+255=258, and 258 % 256 = 2, which is padded to "02".
        String hex = Integer.toHexString(mod);
        len = hex.length();
        // 如果不够校验位的长度，补0,这里用的是两位校验
        if (len < 2) {
            hex = "0" + hex;
        }
        return hex;
    }

    public static String convertStringToHex(String str) {

        char[] chars = str.toCharArray();

        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < chars.length; i++) {
            // Digits are not padded per character: 'A' gives "41", but a char below 0x10 gives one
            // digit and a char above 0xFF gives three or four, so the output cannot be split back
            // evenly.
            hex.append(Integer.toHexString((int) chars[i]));
        }

        return hex.toString();
    }

    public static String dateToStamp(String time) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The date is parsed in the default time zone, and integer division turns epoch
        // milliseconds into whole seconds.
        long ts = date.getTime() / 1000;
        res = String.valueOf(ts);
        return res;
    }


    public static String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(s);
        // The input is seconds since the epoch, scaled by 1000 to the milliseconds Date expects,
        // then formatted in the default time zone.
        Date date = new Date(lt * 1000);
        res = simpleDateFormat.format(date);
        return res;
    }
}
