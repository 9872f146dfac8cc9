package wellatec.com.wifisignal.utils;

/**
 * Dotted IPv4 addresses to and from their unsigned value, the first byte highest.
 */
public class IpTranslator {
    public static String getIpFromLongUnsigned(long ip) {
        return (ip >> 24 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip & 0xff);
    }

    public static long getLongUnsignedFromIp(String ip) {
        long value = 0;
        for (String part : ip.trim().split("\\.")) {
            value = (value << 8) | (Integer.parseInt(part) & 0xff);
        }
        return value;
    }
}
