/*
 * Checks which host addresses the subnet scan walks, and the order it lists them in.
 */
package wellatec.com.wifisignal.helper;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class ScanRangeHelperTest {
    @Test
    public void hostsOfTheSubnetStartThenAlternateAroundTheOwnAddress() {
        ScanRangeHelper range = new ScanRangeHelper("127.0.0.2", "255.255.255.248");
        assertEquals("127.0.0.1", range.getStartIP());
        assertEquals("127.0.0.6", range.getEndIp());
        assertEquals(Arrays.asList("127.0.0.1", "127.0.0.3", "127.0.0.2", "127.0.0.4", "127.0.0.5", "127.0.0.6"),
                range.getAllIpAddresses());
        // When the own address is the last host, the list runs downward after .1.
        assertEquals(Arrays.asList("10.0.0.1", "10.0.0.6", "10.0.0.5", "10.0.0.4", "10.0.0.3", "10.0.0.2"),
                new ScanRangeHelper("10.0.0.6", "255.255.255.248").getAllIpAddresses());
        // A .0 mask holds 256 addresses; without the network and broadcast addresses, 254 remain.
        assertEquals(254, new ScanRangeHelper("192.168.1.77", "255.255.255.0").getAllIpAddresses().size());
    }

    @Test
    public void anOwnAddressOutsideTheHostsListsThemInOrderAndNoHostsListNothing() {
        // Here the own address .0 is the /30's network address, outside its hosts .1 and .2.
        assertEquals(Arrays.asList("192.168.1.1", "192.168.1.2"),
                new ScanRangeHelper("192.168.1.0", "255.255.255.252").getAllIpAddresses());
        // A full mask leaves no host address, so the list is empty.
        assertEquals(Collections.emptyList(), new ScanRangeHelper("192.168.1.9", "255.255.255.255").getAllIpAddresses());
    }
}
