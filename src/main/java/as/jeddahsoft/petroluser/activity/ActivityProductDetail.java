/*
 * Shows one fuel product fetched by the id in the launching intent, lets the user pick a litre
 * count or a full tank plus a delivery date and time, and passes the order to ActivityAddress.
 * onCreate binds views and wires listeners in initialise, then AsyncCaller starts
 * getProductDetails, whose response fills modelProductDetails, the price and the product type. The
 * plus and minus buttons recompute the total from the model price through increaseInteger,
 * decreaseInteger and display. The full tank button switches mType. The add-to-cart handler reads
 * the shared fields and view texts, and starts the next screen only when date, time, litres and
 * price are all present.
 */
package as.jeddahsoft.petroluser.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.model.ModelProductDetails;
import as.jeddahsoft.petroluser.retrofit.ApiClient;
import as.jeddahsoft.petroluser.retrofit.ApiInterface;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in fields shared by the listeners: count, noliter and totalprice for the
 * litre order, year, month and day plus the time view for scheduling, and mType and mProductType
 * for the kind of order.
 */
public class ActivityProductDetail extends Activity {
    TextView tvSelectDateValue, tvOr, tvTotalPrice2, tvNo_of_Litres, tvNoOfLiteres, tvFueltypeDescription
            , tvTotalPrice, tvFueltypeName, tvSelectDate, tvSelectTime, tvSelectTimeValue, tvSar, tvAddToCart, tvFullTank, tvHeader;
    ImageView btn_back, ivSub, ivAdd, ivWeeklyPkg, ivMonthlyPkg, ivDailyPkg;
    private LinearLayout layout_time, layout_date;
    /**
     * Litres chosen. It starts at 1, and the minus button only lowers it while it is above 1, so
     * the buttons never take it below 1.
     */
    int count = 1;
    String total, currentString;
    private ModelProductDetails modelProductDetails;
    private SP_Main sharedPref;
    /**
     * Two-digit parts of the picked date, set only by updateLabel. They stay null until a date is
     * picked, which the add-to-cart check detects.
     */
    private String month, day, year;
    /** The one litre loaded with the product is a litres order until full tank is tapped. */
    private String mType = "litres";
    /**
     * noliter and totalprice are sent as strings. noliter stays empty until the product details
     * arrive or a count button changes it.
     */
    private String noliter = "", totalprice = "", mDateTime = "", mDate = "", mTime = "";
    /**
     * Set from the product name in the details response. It stays empty if the name matches none
     * of the three known fuels.
     */
    private String mProductType = "";
    /**
     * Holds the date picked in the dialog and sets the dialog's initial day each time it opens.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * full_tank is true while the full tank option can still be applied. Tapping full tank clears
     * it, and either count button sets it back.
     */
    private boolean full_tank = true, add = true, sub = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        btn_back = findViewById(R.id.btn_back);
        sharedPref = new SP_Main(this);
        initialise();
        // Fetches the product after the views are bound, so the response can write straight into
        // them.
        new AsyncCaller().execute();
        // Any language other than English swaps the static labels for their Arabic texts.
        if (!sharedPref.getAppLanguage().equals("English")) {
            tvHeader.setText("تفاصيل البنزين");
            tvFullTank.setText("خزان كامل");
            tvOr.setText("أو");
            tvNoOfLiteres.setText("عدد اللترات");
            tvTotalPrice2.setText(": السعر الكلي");
            tvSelectDate.setText("حدد تاريخ");
            tvSelectTime.setText("اختر الوقت");
            tvAddToCart.setText("أضف إلى السلة");

        } else if (sharedPref.getAppLanguage().equalsIgnoreCase("Arabic")) {
        }

    }

    private void updateLabel() {
        // Formats the date as two-digit year, month and day, then splits on the slash. The parts
        // can then be shown as day/month/year and later joined with dashes for the order.
        SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd", Locale.ENGLISH);
        currentString = String.valueOf(sdf.format(myCalendar.getTime()));
        String[] separated = currentString.split("/");
        year = separated[0];
        month = separated[1];
        day = separated[2];

        tvSelectDateValue.setText(day + "/" + month + "/" + year);
    }

    private void initialise() {
        layout_time = findViewById(R.id.layout_time);
        layout_date = findViewById(R.id.layout_date);
        tvSar = findViewById(R.id.tvSar);
        tvSelectTimeValue = findViewById(R.id.tvSelectTimeValue);
        tvSelectTime = findViewById(R.id.tvSelectTime);
        tvSelectDateValue = findViewById(R.id.tvSelectDateValue);
        tvSelectDate = findViewById(R.id.tvSelectDate);
        tvTotalPrice2 = findViewById(R.id.tvTotalPrice2);
        tvOr = findViewById(R.id.tvOr);
        tvFullTank = findViewById(R.id.tvFullTank);
        tvHeader = findViewById(R.id.tvHeader);
        tvNo_of_Litres = findViewById(R.id.tvNo_of_Litres);
        tvTotalPrice = findViewById(R.id.tvTotalPrice);
        tvAddToCart = findViewById(R.id.tvAddToCart);
        tvFueltypeName = findViewById(R.id.tvFueltypeName);
        tvFueltypeDescription = findViewById(R.id.tvFueltypeDescription);
        tvNoOfLiteres = findViewById(R.id.tvNoOfLiteres);
        ivSub = findViewById(R.id.ivSub);
        ivAdd = findViewById(R.id.ivAdd);


        // The on-screen back control only closes this screen, unlike the system back key handled
        // in onBackPressed.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any change to the litre count undoes a full tank choice. It re-enables the full
                // tank control, restores black price text and sets mType back to litres.
                full_tank = true;
                if (add || sub) {
                    tvFullTank.setClickable(true);
                    tvFullTank.setBackgroundColor(ContextCompat.getColor(ActivityProductDetail.this, R.color.white));
                    tvFullTank.setTextColor(ContextCompat.getColor(ActivityProductDetail.this, R.color.black));
                    tvTotalPrice2.setTextColor(ContextCompat.getColor(ActivityProductDetail.this, R.color.black));
                    tvSar.setTextColor(ContextCompat.getColor(ActivityProductDetail.this, R.color.black));
                    tvTotalPrice.setTextColor(ContextCompat.getColor(ActivityProductDetail.this, R.color.black));
                    mType = "litres";
                }
                // This guard keeps count at 1 or above. At 1, a tap only resets the styling.
                if (count > 1) {
                    decreaseInteger(view);
                }
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                full_tank = true;
                if (add || sub) {
                    tvFullTank.setClickable(true);
                    tvFullTank.setBackgroundColor(ContextCompat.getColor(ActivityProductDetail.this, R.color.white));
                    tvFullTank.setTextColor(ContextCompat.getColor(ActivityProductDetail.this, R.color.black));
                    tvTotalPrice2.setTextColor(ContextCompat.getColor(ActivityProductDetail.this, R.color.black));
                    tvSar.setTextColor(ContextCompat.getColor(ActivityProductDetail.this, R.color.black));
                    tvTotalPrice.setTextColor(ContextCompat.getColor(ActivityProductDetail.this, R.color.black));
                    mType = "litres";
                    // Adding has no upper bound, and each tap adds one litre.
                    increaseInteger(view);
                }
            }
        });

        tvFullTank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add = true;
                sub = true;
                // The styling and mType change happen only on the first tap after a count change.
                // Later taps only repeat the toast.
                if (full_tank) {
                    full_tank = false;
                    ivAdd.setClickable(true);
                    ivSub.setClickable(true);
                    // Greying the price marks the litre total as not applying to a full tank
                    // order.
                    tvTotalPrice2.setTextColor(ContextCompat.getColor(ActivityProductDetail.this, R.color.greylightcolor));
                    tvSar.setTextColor(ContextCompat.getColor(ActivityProductDetail.this, R.color.greylightcolor));
                    tvTotalPrice.setTextColor(ContextCompat.getColor(ActivityProductDetail.this, R.color.greylightcolor));
                    tvFullTank.setBackgroundColor(ContextCompat.getColor(ActivityProductDetail.this, R.color.colorPrimary));
                    tvFullTank.setTextColor(ContextCompat.getColor(ActivityProductDetail.this, R.color.white));
                    mType = "full_tank";
                }

                if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                    Toast.makeText(ActivityProductDetail.this, "Full Tank Selected", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ActivityProductDetail.this, "خزان كامل المحدد",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear from the picker is zero-based, which matches Calendar.MONTH, so it
                // is stored unchanged.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        layout_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityProductDetail.this, date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                // The minimum date is one second before now, so today remains the earliest day
                // that can be picked.
                long now = System.currentTimeMillis() - 1000;
                datePickerDialog.getDatePicker().setMinDate(now);
                datePickerDialog.show();
            }
        });

        layout_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The time dialog always opens at the current clock time, not at a previously
                // chosen one.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(ActivityProductDetail.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Hour and minute are joined without padding, so 9 and 5 become "9:5".
                        // This text is what the add-to-cart handler sends.
                        tvSelectTimeValue.setText(selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });
        tvAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unpicked date fields are null, so string concatenation yields "null-null-null",
                // which the check below treats as missing.
                mDate = year + "-" + month + "-" + day;

                mTime = tvSelectTimeValue.getText().toString().trim();
                // The price is read back from the view, so the shown total wins over the sale
                // price stored when the details loaded.
                totalprice = tvTotalPrice.getText().toString().trim();

                if (mDate.equalsIgnoreCase("null-null-null") || mTime.equalsIgnoreCase("") || noliter.equalsIgnoreCase("") || totalprice.equalsIgnoreCase("")) {
                    if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(ActivityProductDetail.this, "Please Select all options", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityProductDetail.this, "يرجى تحديد جميع الخيارات", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // A full tank order sends "0" for both litres and price, whatever count was
                    // shown.
                    if (mType.equals("full_tank")) {
                        totalprice = "0";
                        noliter = "0";
                    }

                    // Date and time form one string of two-digit year, month and day joined by
                    // dashes, a space, then the unpadded time such as "9:5".
                    mDateTime = mDate + " " + mTime;
                    Intent intent = new Intent(ActivityProductDetail.this, ActivityAddress.class);
                    intent.putExtra("no_of_litres", noliter);
                    intent.putExtra("total_price", totalprice);
                    intent.putExtra("date_time", mDateTime);
                    intent.putExtra("type", mType);
                    intent.putExtra("product_type", mProductType);
                    startActivity(intent);


                }

            }
        });
    }

    public void increaseInteger(View view) {
        try {
            count++;
            // The total is unit price times count. For example, a price of 2.18 with count going
            // from 1 to 2 gives "4.36", and noliter becomes "2". Parse errors or a missing model
            // are caught and only printed.
            total = String.valueOf(Double.valueOf(modelProductDetails.getPrice()) * Double.valueOf(count));
            noliter = String.valueOf(count);
            display(Double.valueOf(total));
            tvNo_of_Litres.setText(noliter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void decreaseInteger(View view) {
        try {
            // This mirrors increaseInteger, and callers reach it only when count is above 1.
            count--;
            total = String.valueOf(Double.valueOf(modelProductDetails.getPrice()) * Double.valueOf(count));
            noliter = String.valueOf(count);
            display(Double.valueOf(total));
            tvNo_of_Litres.setText(noliter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // System back opens the home screen and closes this one, rather than returning to whatever
        // screen launched it.
        startActivity(new Intent(this, ActivityHome.class));
        finish();
    }


    private void display(double number) {
        // Keeps totalprice equal to the shown total, so 4.36 becomes "4.36".
        tvTotalPrice.setText("" + number);
        totalprice = tvTotalPrice.getText().toString();
    }

    private void getProductDetails(final String id) {
        ApiInterface api = ApiClient.getClient(this).create(ApiInterface.class);
        // The endpoint returns the raw body as a string, which is parsed by hand below.
        Call<String> call = api.productDetails(id);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An empty body, a status other than 200, or malformed JSON leaves the screen
                // unchanged.
                if (response.body() == null) return;
                try {
                    JSONObject jsonResponse = new JSONObject(response.body());

                    int status_code = jsonResponse.getInt("status");
                    if (status_code == 200) {
                        JSONArray jsonArray = jsonResponse.getJSONArray("data");


                        // Only the first item of data is used. An empty array throws
                        // JSONException, which is caught below.
                        JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                        Gson gson = new Gson();
                        modelProductDetails = gson.fromJson(jsonObject.toString(), ModelProductDetails.class);

                        // Languages other than English and Arabic leave the name and description
                        // unset.
                        if (sharedPref.getAppLanguage().equals("English")) {
                            tvFueltypeName.setText(modelProductDetails.getName());
                            tvFueltypeDescription.setText(modelProductDetails.getDescription());
                        } else if (sharedPref.getAppLanguage().equals("Arabic")) {
                            tvFueltypeName.setText(modelProductDetails.getArabicName());
                            tvFueltypeDescription.setText(modelProductDetails.getArabicDescription());
                        }
                        // The view shows the regular price while totalprice holds the first sale
                        // price. The count buttons and the add-to-cart handler both go by the
                        // view.
                        tvTotalPrice.setText(String.valueOf(modelProductDetails.getPrice()));
                        totalprice = modelProductDetails.getSaleprice1() + "";
                        // Maps the English product name, ignoring case, to the product type code
                        // sent with the order.
                        if (modelProductDetails.getName().equalsIgnoreCase("Octane 91")) {
                            mProductType = "hi_octane";
                        } else if (modelProductDetails.getName().equalsIgnoreCase("Octane 95")) {
                            mProductType = "premium_xl";
                        } else if (modelProductDetails.getName().equalsIgnoreCase("Diesel")) {
                            mProductType = "diesel";
                        }
                        // Resets to a one-litre order so the count buttons and the add-to-cart
                        // check start from matching values.
                        noliter = String.valueOf(1);
                        count = 1;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A missing network is detected by the throwable's string form beginning with the
                // UnknownHostException class name. Every other failure gets the generic retry
                // message.
                if (String.valueOf(t).startsWith("java.net.UnknownHostException")) {
                    if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(ActivityProductDetail.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityProductDetail.this, "لا يوجد اتصال إنترنت", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(ActivityProductDetail.this, "Please try again....", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityProductDetail.this, "حاول مرة اخرى....", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
    }

    /**
     * Only the enqueue runs off the main thread. Retrofit performs the request itself
     * asynchronously and calls back later.
     */
    private class AsyncCaller extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // A missing id extra is passed on as null.
            getProductDetails(getIntent().getStringExtra("id"));
            return null;
        }

    }
}
