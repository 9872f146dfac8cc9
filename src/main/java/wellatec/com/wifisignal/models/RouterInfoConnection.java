/*
 * A titled router detail: the title is fixed, while the IP address can be replaced later through
 * its setter.
 */
package wellatec.com.wifisignal.models;

public class RouterInfoConnection {
    private String title;
    private String ipAddress;

    public RouterInfoConnection(String title, String ipAddress) {
        this.title = title;
        this.ipAddress = ipAddress;
    }

    public String getTitle() {
        return title;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
