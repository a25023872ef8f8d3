/*
 * Holds one order record as Gson reads it from JSON: each field takes the value under the key in
 * its SerializedName annotation, and Expose marks it for Gson setups that skip unmarked fields.
 * The getters and setters only read and replace those values, with no checks or conversion, so
 * nulls and mixed types reach callers unchanged.
 */
package as.jeddahsoft.petroluser.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelPendingOrder {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("customer_id")
    @Expose
    private Integer customerId;
    @SerializedName("car_id")
    @Expose
    private Integer carId;
    @SerializedName("no_of_litres")
    @Expose
    private Integer noOfLitres;
    /**
     * This is a primitive double, unlike the other numbers, so a missing or null total_price
     * leaves 0.0 rather than null, and a zero total can't be told apart from an absent one.
     */
    @SerializedName("total_price")
    @Expose
    private double totalPrice;
    /**
     * VAT arrives as text, not a number, so the caller must parse it before doing any arithmetic.
     */
    @SerializedName("vat")
    @Expose
    private String vat;
    @SerializedName("address_id")
    @Expose
    private Integer addressId;
    /**
     * Coordinates are kept as strings and must be parsed before use as numbers.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    /**
     * Typed as Object, so Gson fills it with whatever JSON type arrives: null, a String, a Double
     * for any number, or a map or list.
     */
    @SerializedName("driver_id")
    @Expose
    private Object driverId;
    /**
     * The key string must match the server's spelling exactly; changing it would leave this field
     * null after parsing.
     */
    @SerializedName("petrol_delievered")
    @Expose
    private Object petrolDelievered;
    @SerializedName("amount_recieved")
    @Expose
    private Object amountRecieved;
    /**
     * A numeric flag rather than a boolean, and null when the key is missing.
     */
    @SerializedName("is_paid")
    @Expose
    private Integer isPaid;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("delivery_date_time")
    @Expose
    private String deliveryDateTime;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("petrol_type")
    @Expose
    private String petrolType;
    @SerializedName("payment_type")
    @Expose
    private String paymentType;
    /**
     * Boxed Double, so it stays null when final_price is absent, unlike totalPrice.
     */
    @SerializedName("final_price")
    @Expose
    private Double finalPrice;
    @SerializedName("address_name")
    @Expose
    private String addressName;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public Integer getCarId() {
        return carId;
    }

    public void setCarId(Integer carId) {
        this.carId = carId;
    }

    public Integer getNoOfLitres() {
        return noOfLitres;
    }

    public void setNoOfLitres(Integer noOfLitres) {
        this.noOfLitres = noOfLitres;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getVat() {
        return vat;
    }

    public void setVat(String vat) {
        this.vat = vat;
    }

    public Integer getAddressId() {
        return addressId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Callers get an Object and must check its runtime type; an integer id in the JSON comes back
     * as a Double such as 5.0.
     */
    public Object getDriverId() {
        return driverId;
    }

    public void setDriverId(Object driverId) {
        this.driverId = driverId;
    }

    public Object getPetrolDelievered() {
        return petrolDelievered;
    }

    public void setPetrolDelievered(Object petrolDelievered) {
        this.petrolDelievered = petrolDelievered;
    }

    public Object getAmountRecieved() {
        return amountRecieved;
    }

    public void setAmountRecieved(Object amountRecieved) {
        this.amountRecieved = amountRecieved;
    }

    public Integer getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(Integer isPaid) {
        this.isPaid = isPaid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getDeliveryDateTime() {
        return deliveryDateTime;
    }

    public void setDeliveryDateTime(String deliveryDateTime) {
        this.deliveryDateTime = deliveryDateTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPetrolType() {
        return petrolType;
    }

    public void setPetrolType(String petrolType) {
        this.petrolType = petrolType;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    /**
     * Assigning the result to a double unboxes it and throws NullPointerException when the field
     * is null.
     */
    public Double getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(Double finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getAddressName() {
        return addressName;
    }

    /**
     * Stores the name as given, with no check against addressId.
     */
    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }
}
