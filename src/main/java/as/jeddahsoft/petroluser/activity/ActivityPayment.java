/*
 * Lets the user pick a payment method for an order whose details arrive as Intent extras, and
 * places the order when cash on delivery is chosen. Tapping either option sets paymentType and
 * swaps the check images. Done then runs AsyncCaller, which queues createOrder through Retrofit
 * with the stored token and coordinates. A status 200 reply stores the order id and calls
 * getdashbordddetails, which caches the order list as JSON and restarts the task at ActivityHome.
 * The card option only shows a not-available message, and Done is kept disabled while an order
 * request is pending.
 */
package as.jeddahsoft.petroluser.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.model.ModelHome;
import as.jeddahsoft.petroluser.retrofit.ApiClient;
import as.jeddahsoft.petroluser.retrofit.ApiInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityPayment extends AppCompatActivity {

    private ImageView ivDailyPkg, ivWeeklyPkg;
    private TextView tvDailyPkg, tvWeeklyPkg, selectPaymentTypeText;
    private TextView headingTxt;
    private Button btn_done;
    /**
     * Stays empty until an option is tapped, which is how Done knows no choice was made;
     * afterwards it holds ByBank or COD.
     */
    String paymentType = "";
    SP_Main sharedPreferences;
    private LinearLayout layoutPayWallet;
    /**
     * Copied from the extras in onCreate only when all seven are present; AsyncCaller reads the
     * extras again itself rather than using these fields.
     */
    String selectedCars, type, noliter, totalprice, address_id, date_time, product_type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment);
        initialize();

        // Any language setting other than English replaces the visible labels with Arabic text.
        if (!sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {

            headingTxt.setText("نوع الدفع");
            selectPaymentTypeText.setText("اختر طريقة الدفع");
            selectPaymentTypeText.setText("اختر طريقة الدفع");
            tvDailyPkg.setText("بطاقة الائتمان");
            tvWeeklyPkg.setText("الدفع عن الاستلام");
            btn_done.setText("منجز");

        }


        if (getIntent().hasExtra("selectedCars") && getIntent().hasExtra("type") &&
                getIntent().hasExtra("no_of_litres") && getIntent().hasExtra("total_price") &&
                getIntent().hasExtra("address_id") && getIntent().hasExtra("date_time") && getIntent().hasExtra("product_type")

        ) {

            selectedCars = getIntent().getStringExtra("selectedCars");
            type = getIntent().getStringExtra("type");
            noliter = getIntent().getStringExtra("no_of_litres");
            totalprice = getIntent().getStringExtra("total_price");
            address_id = getIntent().getStringExtra("address_id");
            date_time = getIntent().getStringExtra("date_time");
            product_type = getIntent().getStringExtra("product_type");
        }


    }

    /*
     * Method to initialise all the views*/

    private void initialize() {

        ivDailyPkg = findViewById(R.id.ivDailyPkg);
        ivWeeklyPkg = findViewById(R.id.ivWeeklyPkg);
        tvDailyPkg = findViewById(R.id.tvDailyPkg);
        tvWeeklyPkg = findViewById(R.id.tvWeeklyPkg);
        headingTxt = findViewById(R.id.headingTxt);
        btn_done = findViewById(R.id.btn_done);
        selectPaymentTypeText = findViewById(R.id.selectPaymentTypeText);
        sharedPreferences = new SP_Main(ActivityPayment.this);


        // The first option is card payment ("ByBank") and the second is cash on delivery ("COD").
        // Each tap marks its own image and resets the other, so only one choice shows as checked.
        ivDailyPkg.setOnClickListener(view -> {
            paymentType = "ByBank";
            ivDailyPkg.setImageResource(R.drawable.ic_check_mark);
            ivWeeklyPkg.setImageResource(R.drawable.theme_round);
        });

        ivWeeklyPkg.setOnClickListener(view -> {
            paymentType = "COD";
            ivWeeklyPkg.setImageResource(R.drawable.ic_check_mark);
            ivDailyPkg.setImageResource(R.drawable.theme_round);
        });

        btn_done.setOnClickListener(view -> {

            // With no option tapped yet, the prompt is shown and nothing is sent.
            if (paymentType.equalsIgnoreCase("")) {

                Toast.makeText(ActivityPayment.this, getString(R.string.payement_type_toast), Toast.LENGTH_SHORT).show();

            } else {

                if (paymentType.equalsIgnoreCase("COD")) {
                    // Disabled until the order's reply comes, so a second tap sends no second order.
                    btn_done.setEnabled(false);
                    new AsyncCaller().execute();
                } else if (paymentType.equalsIgnoreCase("ByBank")) {

                    // Card payment is refused here in both languages; no request is made and Done
                    // stays enabled.
                    if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(ActivityPayment.this, "Service not available in this option", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityPayment.this, "الخدمة غير متوفرة في هذا الخيار", Toast.LENGTH_SHORT).show();
                    }

                }


            }


        });

    }

    /**
     * doInBackground only queues the Retrofit call and returns at once. The callbacks run later on
     * the main thread, which is Retrofit's default on Android, and that is why they can change
     * btn_done and show toasts.
     */
    private class AsyncCaller extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // Reads the extras directly, so a missing extra is passed as null. lat and lng come
            // from stored preferences, not from this screen.
            createOrder(getIntent().getStringExtra("selectedCars"),
                    getIntent().getStringExtra("type"),
                    getIntent().getStringExtra("no_of_litres"),
                    getIntent().getStringExtra("total_price"),
                    getIntent().getStringExtra("address_id"),
                    sharedPreferences.getlat(), sharedPreferences.getlng(),
                    getIntent().getStringExtra("date_time"),
                    getIntent().getStringExtra("product_type"));

            return null;
        }
    }


    /**
     * Sends the order with the stored user token. Only a JSON status of 200 moves on to the home
     * screen, through getdashbordddetails.
     */
    private void createOrder(String ids, String orderType, String oils, String price, String addressId, String lat, String lng, String dateTime, String productType) {

        ApiInterface apiInterface = ApiClient.getClient(ActivityPayment.this).create(ApiInterface.class);
        Call<String> call = apiInterface.createOrder(sharedPreferences.getUserToken(), ids, orderType, oils, price, addressId, lat, lng, dateTime, productType);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // A null body, for example from a non-2xx reply, is ignored with no message, and
                // the user stays on this screen, where Done works again.
                if (response.body() == null) {
                    btn_done.setEnabled(true);
                    return;
                }

                try {

                    JSONObject jsonObject = new JSONObject(response.body());
                    int status = jsonObject.getInt("status");
                    // Re-enabled for any status except 200, so a rejected order can be retried.
                    // After a 200 it stays off, so the order cannot be sent again while the
                    // dashboard loads.
                    btn_done.setEnabled(status != 200);

                    if (status == 200) {

                        // A missing order_id throws JSONException even after a 200, and the catch
                        // below then enables Done again.
                        int orderId = jsonObject.getInt("order_id");

                        SP_Main.getInstance(ActivityPayment.this).setOrderId(String.valueOf(orderId));

                        // Caches the order list and opens home on FragmentMyAccount.
                        getdashbordddetails();

                    }


                } catch (JSONException e) {
                    btn_done.setEnabled(true);
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                btn_done.setEnabled(true);
                // Throwable.toString starts with the class name. For example,
                // "java.net.UnknownHostException: Unable to resolve host" picks the no-connection
                // message, while a timeout picks the retry message.
                if (String.valueOf(t).startsWith("java.net.UnknownHostException")) {
                    if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(ActivityPayment.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityPayment.this, "لا يوجد اتصال إنترنت", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(ActivityPayment.this, "Please try again....", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityPayment.this, "حاول مرة اخرى....", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


    }


    public void getdashbordddetails() {
        ApiInterface apiInterface = ApiClient.getClient(ActivityPayment.this).create(ApiInterface.class);
        Call<String> call = apiInterface.getdashborddata(sharedPreferences.getUserToken());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // A null body or a non-200 status leaves the user on this screen with no message;
                // when this call comes from createOrder, Done is still disabled at that point.
                if (response.body() == null) return;
                JSONObject jsonObject = null;


                try {
                    jsonObject = new JSONObject(response.body());
                    int status = jsonObject.getInt("status");

                    if (status == 200) {

                        JSONArray orderList = jsonObject.getJSONArray("order_list");
                        // The list is round-tripped through ModelHome with Gson, so the stored
                        // JSON holds only the fields that ModelHome maps.
                        ArrayList<ModelHome> orderListModels = new Gson().fromJson(orderList.toString(), new TypeToken<ArrayList<ModelHome>>() {
                        }.getType());
                        String sentOrderList = new Gson().toJson(orderListModels);
                        sharedPreferences.setOrderList(sentOrderList);

                        Intent intent = new Intent(ActivityPayment.this, ActivityHome.class);
                        intent.putExtra("from", "payment");
                        startActivity(intent);
                        // Closes this activity and the ones beneath it in the task, so Back from
                        // the home screen does not lead back to payment.
                        finishAffinity();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            // Uses the same message choice as createOrder's onFailure, but leaves the button state
            // unchanged.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (String.valueOf(t).startsWith("java.net.UnknownHostException")) {
                    if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(ActivityPayment.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityPayment.this, "لا يوجد اتصال إنترنت", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(ActivityPayment.this, "Please try again....", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityPayment.this, "حاول مرة اخرى....", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }


}
