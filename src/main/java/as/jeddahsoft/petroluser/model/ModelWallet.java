package as.jeddahsoft.petroluser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds a wallet reply parsed by Gson, with the customer id and a balance, both boxed, so either
 * reads null when its key is absent.
 */
public class ModelWallet {

    @SerializedName("customer_id")
    @Expose
    private Integer customerId;

    @SerializedName("balance")
    @Expose
    private Double balance;

    public Integer getCustomerId() {
        return customerId;
    }

    public Double getBalance() {
        return balance;
    }
}
