/*
 * Gson model of an address: each field is read from the JSON key in its SerializedName. It has
 * getters only, so it is filled from JSON and read, never set in code. Latitude and longitude are
 * kept as strings.
 */
package as.jeddahsoft.petroluser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelAddresses {

    /**
     * Integer rather than int, so a missing id stays null.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("address1")
    @Expose
    private String address1;

    @SerializedName("address_description")
    @Expose
    private String addressDescription;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("country")
    @Expose
    private String country;

    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longitude")
    @Expose
    private String longitude;

    public Integer getId() {
        return id;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddressDescription() {
        return addressDescription;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
