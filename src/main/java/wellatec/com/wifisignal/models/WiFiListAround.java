/*
 * A nearby Wi-Fi held as text: rating, name, channel and strength, all strings set one at a time
 * through setters. Any field not set stays null, and nothing checks that they were set together.
 */
package wellatec.com.wifisignal.models;

public class WiFiListAround {
    private String rating;
    private String name;
    private String channel;
    private String strength;

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }
}
