/*
 * Holds one immutable entry of a country list, pairing the shown name with its area code.
 */
package epd.module.Person.bean;

/** A country of the country picker: its name and its phone area code (without "+"). */
public class CountryBean {

    private final String countryName;
    private final String code;

    public CountryBean(String countryName, String code) {
        this.countryName = countryName;
        this.code = code;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCode() {
        return code;
    }
}
