/*
 * Holds a name and an icon string, both set only by the constructor and read back through the two
 * getters.
 */
package j.weather.srilanka.srilankanweather;

public class data_provider_addcard {
    private String name;
    private String ico;

    public data_provider_addcard(String name, String ico) {
        this.name = name;
        this.ico = ico;
    }

    public String getName() {
        return name;
    }

    public String getIco() {
        return ico;
    }
}
