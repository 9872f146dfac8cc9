/*
 * One row of connection info: an image given as an int, a name and a value; only the value can
 * change after construction.
 */
package wellatec.com.wifisignal.models;

public class WiFiConnection {
    private int IMAGE;
    private String NAME;
    private String VALUE;

    public WiFiConnection(int IMAGE, String NAME, String VALUE) {
        this.IMAGE = IMAGE;
        this.NAME = NAME;
        this.VALUE = VALUE;
    }

    public int getIMAGE() {
        return IMAGE;
    }

    public String getNAME() {
        return NAME;
    }

    public String getVALUE() {
        return VALUE;
    }

    public void setVALUE(String VALUE) {
        this.VALUE = VALUE;
    }
}
