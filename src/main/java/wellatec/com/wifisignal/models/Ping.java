/*
 * A pair of strings, a name and a value, both fixed at construction.
 */
package wellatec.com.wifisignal.models;

public class Ping {
    private String name;
    private String value;

    public Ping(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
