/*
 * Holds the account that a sign-in reply describes, parsed by Gson, with an id, name, mobile,
 * image, vehicle number and PIN code. All six are read-only once Gson has filled them.
 */
package as.jeddahsoft.petroluser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelSignIn {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("vehicle_no")
    @Expose
    private String vehicleNo;

    @SerializedName("pin_code")
    @Expose
    private String pinCode;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImage() {
        return image;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getPinCode() {
        return pinCode;
    }
}
