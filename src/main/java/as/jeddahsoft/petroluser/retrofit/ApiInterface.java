/*
 * Describes the app's HTTP endpoints for Retrofit, which generates the implementation: each method
 * becomes one request whose path, headers and body come from its annotations and parameters. Every
 * call returns Call<String>, so the response body is handed over as a String for the caller to
 * parse. Most methods take a token for the x-access-token header on each request, while register
 * and signin carry a fixed x-access-key header instead. Paths start with a slash, so Retrofit
 * resolves them from the root of the base URL's host.
 */
package as.jeddahsoft.petroluser.retrofit;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Interface for WebServices
 *
 */


public interface ApiInterface {

    /**
     * Sends the fields form-encoded, and a null argument is left out of the body rather than sent
     * empty.
     */
    @FormUrlEncoded
    @Headers({"x-access-key: YOUR_ACCESS_KEY"})
    @POST("/users/register_new")
    Call<String> register(@Field("full_name") String name, @Field("mobile") String mobileNo, @Field("pin_code") String pinCode, @Field("password") String pass, @Field("car_number") String carNo, @Field("latitude") String latitude, @Field("longitude") String longitude, @Field("image") String image);


    /**
     * The part name embeds quotes so the Content-Disposition header gains a filename, which means
     * every upload is labelled myfile.jpg whatever the file holds.
     */
    @Multipart
    @POST("/profile/upload")
    Call<String> uploadProfileImage(@Part("image\"; filename=\"myfile.jpg\" ") RequestBody file);

    /**
     * Every part, text ones included, is a RequestBody, so the caller must build each text value
     * with its own media type.
     */
    @Multipart
    @POST("/users/uploadCar")
    Call<String> createCar(@Header("x-access-token") String token, @Part("image\"; filename=\"mycar.jpg\" ") RequestBody file, @Part("owner_name") RequestBody ownerName, @Part("car_name") RequestBody carName, @Part("car_model") RequestBody carModel, @Part("car_color") RequestBody carcolor, @Part("car_type") RequestBody carType, @Part("car_register_number") RequestBody registrationNo);


    @FormUrlEncoded
    @Headers({"x-access-key: YOUR_ACCESS_KEY"})
    @POST("/users/signin")
    Call<String> signin(@Field("mobile") String mobileNo, @Field("password") String pass);

    /**
     * A GET with only the token header and no body.
     */
    @GET("/users/logout")
    Call<String> logout(@Header("x-access-token") String token);


    @FormUrlEncoded
    @POST("/users/verify_code")
    Call<String> verify_code(@Header("x-access-token") String token, @Field("code") String code);

    @FormUrlEncoded
    @POST("/users/resend_code")
    Call<String> resend_code(@Field("mobile") String mobileNo);

    @FormUrlEncoded
    @POST("/users/forgot_password")
    Call<String> forgot_password(@Field("mobile") String mobileNo);


    @FormUrlEncoded
    @POST("/users/verify_forgot_code")
    Call<String> verify_forgot_code(@Field("mobile") String mobileNo, @Field("code") String code);

    /**
     * Needs the token header as well as the mobile number and the new password.
     */
    @FormUrlEncoded
    @POST("/users/update_password")
    Call<String> update_password(@Header("x-access-token") String token, @Field("mobile") String mobileNo, @Field("password") String password);


    @FormUrlEncoded
    @POST("/users/accountUpdate")
    Call<String> postUpadteProfile(@Header("x-access-token") String token, @Field("full_name") String fullName, @Field("mobile") String mobileNo, @Field("car_number") String carNumber, @Field("latitude") String lat, @Field("longitude") String lng, @Field("image") String profileImage);

    /**
     * The adressDesc key is spelled as the server expects; renaming it would change the field that
     * is sent.
     */
    @FormUrlEncoded
    @POST("/users/addresses")
    Call<String> createAddress(@Header("x-access-token") String token, @Field("latitude") String lat, @Field("longitude") String lng, @Field("adressDesc") String adressDesc, @Field("locationName") String locationName, @Field("city") String city, @Field("country") String country, @Field("addressDetails") String addressDetails);


    @FormUrlEncoded
    @POST("/users/deleteAddress")
    Call<String> deleteAddress(@Header("x-access-token") String token, @Field("address_id") String address_id);


    @GET("/users/bannerImages")
    Call<String> getBannerImage(@Header("x-access-token") String token);

    @GET("/users/getCarList")
    Call<String> getCarlist(@Header("x-access-token") String token);


    @GET("/users/wallet_customer")
    Call<String> wallet_customer(@Header("x-access-token") String token);

    @GET("/users/profile")
    Call<String> profile(@Header("x-access-token") String token);

    /**
     * productId goes in the query string, and a null value drops the parameter.
     */
    @GET("/products/product-details")
    Call<String> productDetails(@Query("productId") String productId);

    @GET("/users/dashboard")
    Call<String> getdashborddata(@Header("x-access-token") String token);

    @GET("/users/addresses")
    Call<String> getAllAddress(@Header("x-access-token") String token);

    @GET("/cart/getPendingOrderList")
    Call<String> getPendingOrderList(@Header("x-access-token") String token);

    @GET("/cart/getCompletedOrderList")
    Call<String> getCompleteOrderList(@Header("x-access-token") String token);

    @FormUrlEncoded
    @POST("/users/deleteCar")
    Call<String> deleteCar(@Header("x-access-token") String token, @Field("car_id") String car_id);

    /**
     * All values, numbers included, are sent as strings, so the caller decides how values such as
     * total_price and no_of_litres are formatted.
     */
    @FormUrlEncoded
    @POST("/cart/createOrder")
    Call<String> createOrder(@Header("x-access-token") String token, @Field("car_id") String car_id, @Field("type") String type, @Field("no_of_litres") String no_of_litres, @Field("total_price") String total_price, @Field("address_id") String address_id, @Field("latitude") String latitude, @Field("longitude") String longitude, @Field("delivery_date_time") String delivery_date_time, @Field("petrol_type") String petrol_type);


}
