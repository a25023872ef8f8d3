/*
 * Holds one home-screen order entry parsed from JSON by Gson: litres, price, position as text, and
 * two time strings, each read back through a getter. Nothing sets the fields after parsing.
 */
package as.jeddahsoft.petroluser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelHome {

    @SerializedName("no_of_litres")
    @Expose
    private Integer noOfLitres;

    @SerializedName("total_price")
    @Expose
    private double totalPrice;

    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longitude")
    @Expose
    private String longitude;

    @SerializedName("created_at")
    @Expose
    private String createdAt;

    @SerializedName("delivery_date_time")
    @Expose
    private String deliveryDateTime;

    public Integer getNoOfLitres() {
        return noOfLitres;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDeliveryDateTime() {
        return deliveryDateTime;
    }
}
