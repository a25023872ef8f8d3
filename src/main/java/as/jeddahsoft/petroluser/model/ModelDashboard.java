/*
 * Holds one dashboard reply that Gson reads, with total_price and updated_at filling the two
 * fields behind read-only getters.
 */
package as.jeddahsoft.petroluser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelDashboard {

    @SerializedName("total_price")
    @Expose
    private Double totalPrice;

    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public Double getTotalPrice() {
        return totalPrice;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
