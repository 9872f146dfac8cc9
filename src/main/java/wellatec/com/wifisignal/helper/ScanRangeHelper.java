package wellatec.com.wifisignal.helper;

import wellatec.com.wifisignal.models.ScanRange;
import wellatec.com.wifisignal.utils.IpTranslator;

import java.util.ArrayList;

public class ScanRangeHelper extends ScanRange {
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
        long longipAdress = super.address();
        long longStartIpAddres = super.start();
        long longEndIpAddres = super.end();
        if (longipAdress <= longEndIpAddres && longipAdress >= longStartIpAddres) {

            list.add(IpTranslator.getIpFromLongUnsigned(longStartIpAddres));
            long size = super.size() - 1;
            long longipAdress_up1 = longipAdress + 1;
            for (int i = 0; i < size; i++) {
                // The start address is already listed, so the downward walk stops there and only
                // upward steps follow.
                if (longipAdress <= longStartIpAddres) {
                    this.pt_move = 2;
                } else if (longipAdress_up1 > longEndIpAddres) {
                    this.pt_move = 1;
                }
                if (pt_move == 1) {
                    list.add(IpTranslator.getIpFromLongUnsigned(longipAdress));
                    longipAdress = longipAdress - 1;
                    pt_move = 2;
                } else if (pt_move == 2) {
                    list.add(IpTranslator.getIpFromLongUnsigned(longipAdress_up1));
                    longipAdress_up1 = longipAdress_up1 + 1;
                    pt_move = 1;
                }
            }
        } else {
            // Outside the range, the addresses are listed plainly from start to end. The list is
            // empty when start exceeds end.
            while (longStartIpAddres <= longEndIpAddres) {
                list.add(IpTranslator.getIpFromLongUnsigned(longStartIpAddres));
                longStartIpAddres = longStartIpAddres + 1;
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
