package wellatec.com.wifisignal.models;

import wellatec.com.wifisignal.utils.IpTranslator;

/**
 * The host addresses of a subnet, from its own address and netmask: the network and broadcast
 * addresses are left out.
 */
public class ScanRange {
    private final long address;
    private final long start;
    private final long end;

    public ScanRange(String ipAddress, String subMaskAddress) {
        address = IpTranslator.getLongUnsignedFromIp(ipAddress);
        long mask = IpTranslator.getLongUnsignedFromIp(subMaskAddress);
        long network = address & mask;
        start = network + 1;
        end = (network | (~mask & 0xFFFFFFFFL)) - 1;
    }

    /** The own address. */
    public long address() {
        return address;
    }

    /** The first host address. */
    public long start() {
        return start;
    }

    /** The last host address. */
    public long end() {
        return end;
    }

    /** How many host addresses the range holds. */
    public long size() {
        return Math.max(0, end - start + 1);
    }
}
