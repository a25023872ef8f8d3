/*
 * Holds one vehicle parsed by Gson. The JSON keys car_name, car_model and car_color fill fields
 * named vehicleName, model and vehicleColor, so a search by key must use the annotation, not the
 * field name.
 */
package as.jeddahsoft.petroluser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelVechicleDetails {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("car_name")
    @Expose
    private String vehicleName;

    @SerializedName("car_model")
    @Expose
    private String model;

    @SerializedName("car_color")
    @Expose
    private String vehicleColor;

    @SerializedName("photo")
    @Expose
    private String photo;

    public Integer getId() {
        return id;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getModel() {
        return model;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public String getPhoto() {
        return photo;
    }
}
