/*
 * Builds the list of IP addresses to scan from an address and subnet mask, taking the bounds and
 * size from ScanRange and turning the long values into address strings with IpTranslator.
 * getAllIpAddresses orders the addresses so those next to the own address come first, and
 * getStartIP and getEndIp give the bounds as strings.
 */
package wellatec.com.wifisignal.helper;

import wellatec.com.wifisignal.models.ScanRange;
import wellatec.com.wifisignal.utils.IpTranslator;

import java.util.ArrayList;

public class ScanRangeHelper extends ScanRange {
    /**
     * Direction of the next step: 2 goes up, 1 goes down. It is kept between calls, so a later
     * call starts in the direction the last one left unless a bound forces it.
     */
    private int pt_move = 2;

    public ScanRangeHelper(String ipAddress, String subMaskAddress) {
        super(ipAddress, subMaskAddress);
    }

    /**
     * Lists the addresses of the range, starting with the start address and then
     * alternating upwards and downwards around the own address.
     */
    public ArrayList<String> getAllIpAddresses() {
        ArrayList<String> list = new ArrayList<>();
        long longIpAddress = super.address();
        long longStartIpAddress = super.start();
        long longEndIpAddress = super.end();
        // Only when the own address lies inside the range does the list spread out from it.
        if (longIpAddress <= longEndIpAddress && longIpAddress >= longStartIpAddress) {

            list.add(IpTranslator.getIpFromLongUnsigned(longStartIpAddress));
            // One entry per address after the start; e.g. start .1, end .6, own .3 and size() 6
            // give .1, .4, .3, .5, .2, .6.
            long size = super.size() - 1;
            long longIpAddressUp = longIpAddress + 1;
            for (int i = 0; i < size; i++) {
                // Once going down reaches the start, which is already listed, only going up
                // remains; once going up passes the end, only going down remains.
                if (longIpAddress <= longStartIpAddress) {
                    this.pt_move = 2;
                } else if (longIpAddressUp > longEndIpAddress) {
                    this.pt_move = 1;
                }
                if (pt_move == 1) {
                    list.add(IpTranslator.getIpFromLongUnsigned(longIpAddress));
                    longIpAddress = longIpAddress - 1;
                    pt_move = 2;
                } else if (pt_move == 2) {
                    list.add(IpTranslator.getIpFromLongUnsigned(longIpAddressUp));
                    longIpAddressUp = longIpAddressUp + 1;
                    pt_move = 1;
                }
            }
        } else {
            // Otherwise every address from start to end, in ascending order.
            while (longStartIpAddress <= longEndIpAddress) {
                list.add(IpTranslator.getIpFromLongUnsigned(longStartIpAddress));
                longStartIpAddress = longStartIpAddress + 1;
            }
        }
        return list;
    }

    public String getEndIp(){
        return IpTranslator.getIpFromLongUnsigned(super.end());
    }

    public String getStartIP(){
        return IpTranslator.getIpFromLongUnsigned(super.start());
    }

}
