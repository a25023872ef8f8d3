/*
 * Holds one product reply parsed by Gson, with an id, English and Arabic names and descriptions, a
 * price and saleprice1. A caller picks the English or Arabic pair itself, because the class holds
 * both side by side and chooses neither.
 */
package as.jeddahsoft.petroluser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelProductDetails {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * The Arabic name and description are separate fields filled from their own keys, not
     * translations made here.
     */
    @SerializedName("arabic_name")
    @Expose
    private String arabicName;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("arabic_description")
    @Expose
    private String arabicDescription;

    @SerializedName("price")
    @Expose
    private Double price;

    @SerializedName("saleprice1")
    @Expose
    private Double saleprice1;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getArabicName() {
        return arabicName;
    }

    public String getDescription() {
        return description;
    }

    public String getArabicDescription() {
        return arabicDescription;
    }

    public Double getPrice() {
        return price;
    }

    public Double getSaleprice1() {
        return saleprice1;
    }
}
