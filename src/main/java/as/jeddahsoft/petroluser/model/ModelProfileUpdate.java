/*
 * Holds a profile-update reply parsed by Gson. Its keys name, mobile and vehicle_no differ from
 * the firstname, phone and car_number that ModelProfile reads.
 */
package as.jeddahsoft.petroluser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelProfileUpdate {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("vehicle_no")
    @Expose
    private String vehicleNo;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }
}
