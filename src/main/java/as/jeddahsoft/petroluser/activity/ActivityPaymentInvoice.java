/*
 * Shows an invoice for a fuel order handed over by the previous screen and, on checkout, submits
 * that order to the server. onCreate calls initialize to bind views and preferences, swaps labels
 * to Arabic when the stored language is not English, reads the order extras, and then calls
 * setData to fill the screen. The checkout button starts AsyncCaller, which calls createOrder.
 * createOrder enqueues a Retrofit call, and its callbacks store the returned order id and open the
 * home screen, or show a toast on failure.
 */
package as.jeddahsoft.petroluser.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.retrofit.ApiClient;
import as.jeddahsoft.petroluser.retrofit.ApiInterface;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityPaymentInvoice extends AppCompatActivity {

    private ProgressDialog mProgress;
    private TextView tvDateDayTime,tvLocation,tvVehicle,tvNoLiters,tvPrice,tvWallet,tvLocationTxt,headingTxt,tvWalletTxt,tvVehicleTxt,tvNoLitersTxt,tvLitters,tvPriceTxt,totalPriceTxt,sarTxt2,sarTxt,tvTotalPricel;
    SP_Main sharedPreferences;
    String date_time,selectedCars,type,noliter,totalprice,address_id,product_type;
    private ImageView ivPaid;
    String paymentType = "";
    private Button btn_check_out;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_invoice);
        // Must run before the language block and setData, because it assigns the views and
        // sharedPreferences that both use.
        initialize();

        // Any stored language other than "English", compared case-insensitively, gets the Arabic
        // labels.
        if (!sharedPreferences.getAppLanguage().equalsIgnoreCase("English")){

            headingTxt.setText("دفع");
            tvLocationTxt.setText("موقعك");
            tvVehicleTxt.setText("مركبة");
            tvWalletTxt.setText("محفظة نقود");
            tvNoLitersTxt.setText("بنزين");
            tvPriceTxt.setText("السعر");
            totalPriceTxt.setText("السعر الكلي");
            sarTxt2.setText("الريال");
            sarTxt.setText("الريال");
            btn_check_out.setText("الدفع");
        }

        // The extras are read only when all seven are present. If any one is missing, none are
        // read and every order field stays null, so setData and createOrder work on nulls.
        if (getIntent().hasExtra("selectedCars") && getIntent().hasExtra("type") && getIntent().hasExtra("no_of_litres") && getIntent().hasExtra("total_price") && getIntent().hasExtra("address_id") && getIntent().hasExtra("date_time") && getIntent().hasExtra("product_type")) {
            selectedCars = getIntent().getStringExtra("selectedCars");
            type = getIntent().getStringExtra("type");
            noliter = getIntent().getStringExtra("no_of_litres");
            totalprice = getIntent().getStringExtra("total_price");
            address_id = getIntent().getStringExtra("address_id");
            date_time = getIntent().getStringExtra("date_time");
            product_type = getIntent().getStringExtra("product_type");

        }
        setData();
    }

    /**
     * Order details come from the intent extras, while address, vehicle and wallet come from
     * SP_Main. The price string is shown unchanged in both price views.
     */
    private void setData() {
        tvDateDayTime.setText(date_time);
        tvLocation.setText(sharedPreferences.getAddress());
        tvVehicle.setText(sharedPreferences.getVehicle());
        // "0" litres means a full tank
        if (noliter.equals("0"))
        {
            if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")){
                tvNoLiters.setText("Full Tank");
            }
            else{
                tvNoLiters.setText("خزان كامل");
            }
            // INVISIBLE keeps the unit label's space in the layout, so the row does not shift
            // between the full-tank and numeric cases.
            tvLitters.setVisibility(View.INVISIBLE);
        }
        else
        {
            tvNoLiters.setText(noliter);
            tvLitters.setVisibility(View.VISIBLE);
        }

        tvPrice.setText(totalprice);
        tvTotalPricel.setText(totalprice);

        // The wallet value is only displayed. It is not compared with the price anywhere in this
        // screen.
        tvWallet.setText(sharedPreferences.getWallet());

    }

    private void initialize() {
        mProgress = new ProgressDialog(this);
        sharedPreferences = new SP_Main(this);

        tvDateDayTime = findViewById(R.id.tvDateDayTime);
        tvLocation = findViewById(R.id.tvLocation);
        tvLocationTxt = findViewById(R.id.tvLocationTxt);
        headingTxt = findViewById(R.id.headingTxt);
        tvWalletTxt = findViewById(R.id.tvWalletTxt);
        tvVehicleTxt = findViewById(R.id.tvVehicleTxt);
        tvNoLitersTxt = findViewById(R.id.tvNoLitersTxt);
        tvPriceTxt = findViewById(R.id.tvPriceTxt);

        tvVehicle = findViewById(R.id.tvVehicle);
        tvNoLiters = findViewById(R.id.tvNoLiters);
        tvPrice = findViewById(R.id.tvPrice);
        tvTotalPricel = findViewById(R.id.tvTotalPrice);
        totalPriceTxt = findViewById(R.id.totalPriceTxt);
        sarTxt2 = findViewById(R.id.sarTxt2);
        sarTxt = findViewById(R.id.sarTxt);
        tvWallet = findViewById(R.id.tvWallet);
        tvLitters = findViewById(R.id.tvLitters);
        ivPaid = findViewById(R.id.ivPaid);

        btn_check_out = findViewById(R.id.btn_check_out);

        // Each tap starts a new task and a new order request, since the button stays visible until
        // a success response hides it.
        btn_check_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AsyncCaller().execute();
            }
        });

    }

    /**
     * doInBackground only builds and enqueues the request. The Retrofit callbacks then run
     * separately from this task.
     */
    private class AsyncCaller extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // In ApiInterface.createOrder's order, with the location stored for the chosen address.
            createOrder(selectedCars, type, noliter, totalprice, address_id,
                    sharedPreferences.getlat(), sharedPreferences.getlng(), date_time, product_type);
            return null;
        }



    }

    /**
     * The user token from preferences is sent ahead of the nine order fields. The server reply is
     * read as a raw string and parsed by hand as JSON.
     */
    private void createOrder(String selectedCars , String type , String no_of_liters
            , String totalPrice , String addressId , String latitude , String longitude
            , String dateTime , String productType) {

        Call<String> call = ApiClient.getClient(this).create(ApiInterface.class)
                .createOrder(sharedPreferences.getUserToken(),selectedCars,type,no_of_liters,totalPrice
                        ,addressId,latitude,longitude,dateTime,productType);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A missing body returns silently with no toast. Retrofit leaves the body null for
                // non-2xx responses.
                if (response.body() == null) {
                    return;
                }
                try {
                    JSONObject jsonObjectdd = new JSONObject(response.body());
                    // This checks the status field inside the JSON, not the HTTP code. Any value
                    // other than 200 does nothing, and a missing key throws a JSONException that
                    // is caught below.
                    int status = jsonObjectdd.getInt("status");

                    if (status == 200) {

                        int order_id = jsonObjectdd.getInt("order_id");
                        // The order id is stored as a string, for example 57 becomes "57", so
                        // later screens can read it from preferences.
                        SP_Main.getInstance(ActivityPaymentInvoice.this).setOrderId(String.valueOf(order_id));

                        Intent intent = new Intent(ActivityPaymentInvoice.this, ActivityHome.class);
                        startActivity(intent);
                        // finishAffinity closes this activity and those beneath it in the task, so
                        // Back from home does not return to the order flow.
                        finishAffinity();

                        // Both branches show the paid stamp. The Arabic branch also swaps in the
                        // Arabic image.
                        if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")){
                            ivPaid.setVisibility(View.VISIBLE);
                        }else {
                            ivPaid.setVisibility(View.VISIBLE);
                            ivPaid.setImageResource(R.drawable.paid_ar);
                        }
                        btn_check_out.setVisibility(View.GONE);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // This matches on the throwable's text, which begins with its class name. Only an
                // UnknownHostException, such as a failed DNS lookup with no network, gets the
                // no-connection toast. Any other failure gets the retry toast.
                if( String.valueOf(t).startsWith("java.net.UnknownHostException") ){
                    if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")){
                        Toast.makeText(ActivityPaymentInvoice.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(ActivityPaymentInvoice.this, "لا يوجد اتصال إنترنت", Toast.LENGTH_SHORT).show();
                    }

                }
                else {

                    if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(ActivityPaymentInvoice.this, "Please try again....", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityPaymentInvoice.this, "حاول مرة اخرى....", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

    }

}
