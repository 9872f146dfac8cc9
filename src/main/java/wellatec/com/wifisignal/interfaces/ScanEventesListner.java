/*
 * Callbacks for when a scan starts and when a Device is clicked.
 */
package wellatec.com.wifisignal.interfaces;

import wellatec.com.wifisignal.models.Device;

public interface ScanEventesListner {
    void scanStarted();

    void onItemClicked(Device device);
}
