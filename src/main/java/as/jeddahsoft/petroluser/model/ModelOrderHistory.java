/*
 * Holds one order-history row parsed by Gson, mapping the JSON keys name, price and date onto
 * m-prefixed fields that only getters expose.
 */
package as.jeddahsoft.petroluser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelOrderHistory {

    @SerializedName("name")
    @Expose
    private String mName;

    @SerializedName("price")
    @Expose
    private String mPrice;

    @SerializedName("date")
    @Expose
    private String mDate;

    public String getmName() {
        return mName;
    }

    public String getmPrice() {
        return mPrice;
    }

    public String getmDate() {
        return mDate;
    }
}
