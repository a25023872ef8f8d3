/*
 * Holds the profile that Gson reads: first name, phone, car number and an image string. The JSON
 * keys are firstname, phone, car_number and image, and only getters expose them.
 */
package as.jeddahsoft.petroluser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelProfile {

    @SerializedName("firstname")
    @Expose
    private String firstname;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("car_number")
    @Expose
    private String carNumber;

    @SerializedName("image")
    @Expose
    private String image;

    public String getFirstname() {
        return firstname;
    }

    public String getPhone() {
        return phone;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getImage() {
        return image;
    }
}
