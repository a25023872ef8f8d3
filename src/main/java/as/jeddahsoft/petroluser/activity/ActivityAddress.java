/*
 * Shows the user's saved delivery addresses, fetched from the server into a list, and lets the
 * user pick one and pass it on to ActivityHome together with the order details. Those details
 * (litres, price, date/time, type, product type) arrive as intent extras, either from the order
 * screen or back from ActivityCreateAddress under different key names, and are forwarded
 * unchanged. The list is reloaded on create, on every resume and after each successful delete, and
 * every reload clears the current choice. The adapter reports both row selection and delete
 * requests through ondel. When the intent carries a code of "1", the screen only manages
 * addresses: the order summary and the continue button are hidden.
 */
package as.jeddahsoft.petroluser.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.adapter.AdapterAddresses;
import as.jeddahsoft.petroluser.interfaces.ItemClick;
import as.jeddahsoft.petroluser.model.ModelAddresses;
import as.jeddahsoft.petroluser.retrofit.ApiClient;
import as.jeddahsoft.petroluser.retrofit.ApiInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Select delivery address. On continue, advances to ActivityHome with all the order fields. Offers create-new and delete-row.
public class ActivityAddress extends FragmentActivity implements ItemClick<ModelAddresses> {

    TextView imgNav2;
    private RecyclerView mRv;
    LinearLayout quantityLayout, priceLayout, fulltankLayout;
    private Button mBtnContinoue, mBtnAdd;
    private TextView tvQuantityValue, tvPriceValue;
    SP_Main sharedPreferences;
    private AdapterAddresses mAdapter;
    private ArrayList<ModelAddresses> mlist;
    /**
     * The address the user has chosen. Null means nothing is chosen, and the continue button then
     * refuses to proceed.
     */
    private ModelAddresses mSelectedObj;
    /**
     * Order fields copied from the incoming intent and passed forward as is. They stay null in
     * code-"1" mode, or when neither expected set of extras is present.
     */
    private String noliter, date_time, totalprice, type, address_id, product_type;
    private TextView priceText, sarText, quantityText, litreText, typeText;
    private boolean deleteAdd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        sharedPreferences = new SP_Main(ActivityAddress.this);
        imgNav2 = findViewById(R.id.imgNav2);
        mRv = findViewById(R.id.rv_addresses);
        mBtnContinoue = findViewById(R.id.btn_continoue);
        tvQuantityValue = findViewById(R.id.tvQuantityValue);
        tvPriceValue = findViewById(R.id.tvPriceValue);
        priceLayout = findViewById(R.id.priceLayout);
        quantityLayout = findViewById(R.id.quantityLayout);
        fulltankLayout = findViewById(R.id.fulltankLayout);
        mBtnAdd = findViewById(R.id.btn_add);

        priceText = findViewById(R.id.priceText);

        sarText = findViewById(R.id.sarText);
        quantityText = findViewById(R.id.quantityText);
        litreText = findViewById(R.id.litreText);
        typeText = findViewById(R.id.typeText);

        // Any language value other than exactly "English" gets Arabic labels set here; otherwise
        // the layout's own text is kept.
        if (!sharedPreferences.getAppLanguage().equals("English")) {
            imgNav2.setText("اختر العنوان");
            mBtnAdd.setText("اضف عنوان");
            mBtnContinoue.setText("استمر");

            priceText.setText("السعر");
            sarText.setText("الريال");
            quantityText.setText("الكمية");
            litreText.setText("لتر");
            typeText.setText("اكتب");
        }

        // Any exception while reading the extras, such as a missing "type" extra reaching the
        // equals call, is only printed. The screen then keeps its layout defaults for the summary
        // panels.
        try {
            if (getIntent().hasExtra("code")) {
                // Code "1" is address-management mode. INVISIBLE keeps the continue button's space
                // in the layout, while GONE collapses the summary panels. Any other code value
                // leaves the layout untouched and reads no order fields.
                if (getIntent().getStringExtra("code").equals("1")) {
                    mBtnContinoue.setVisibility(View.INVISIBLE);
                    priceLayout.setVisibility(View.GONE);
                    quantityLayout.setVisibility(View.GONE);
                    fulltankLayout.setVisibility(View.GONE);
                }
            } else {
                // All five keys must be present for this branch. These are the same keys this
                // activity sends when opening ActivityCreateAddress.
                if (getIntent().hasExtra("no_of_litres") && getIntent().hasExtra("total_price") && getIntent()
                        .hasExtra("date_time") && getIntent().hasExtra("type") && getIntent().hasExtra("product_type")) {

                    noliter = getIntent().getStringExtra("no_of_litres");
                    date_time = getIntent().getStringExtra("date_time");
                    totalprice = getIntent().getStringExtra("total_price");
                    type = getIntent().getStringExtra("type");
                    product_type = getIntent().getStringExtra("product_type");
                } else if (getIntent().hasExtra("comesFrom") && Objects.requireNonNull(getIntent()
                        .getStringExtra("comesFrom")).equalsIgnoreCase("ActivityCreateAddress")) {

                    // When coming back from ActivityCreateAddress, which is matched
                    // case-insensitively on "comesFrom", litres and price are read under the keys
                    // "noliter" and "totalprice" instead.
                    noliter = getIntent().getStringExtra("noliter");
                    date_time = getIntent().getStringExtra("date_time");
                    totalprice = getIntent().getStringExtra("totalprice");
                    type = getIntent().getStringExtra("type");
                    product_type = getIntent().getStringExtra("product_type");
                }

                // The panel choice reads "type" directly from the intent, not from the field.
                // "full_tank" shows the full-tank panel in place of quantity and price; any other
                // value shows quantity and price.
                if (getIntent().getStringExtra("type").equals("full_tank")) {
                    priceLayout.setVisibility(View.GONE);
                    quantityLayout.setVisibility(View.GONE);
                    fulltankLayout.setVisibility(View.VISIBLE);
                } else {
                    priceLayout.setVisibility(View.VISIBLE);
                    quantityLayout.setVisibility(View.VISIBLE);
                    fulltankLayout.setVisibility(View.GONE);
                }
                tvQuantityValue.setText(noliter);
                tvPriceValue.setText(totalprice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The current order fields go to the creation screen so they can be returned with it. The
        // list picks up the new address through onResume.
        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityAddress.this, ActivityCreateAddress.class);
                intent.putExtra("no_of_litres", noliter);
                intent.putExtra("total_price", totalprice);
                intent.putExtra("date_time", date_time);
                intent.putExtra("type", type);
                intent.putExtra("product_type", product_type);
                startActivity(intent);
            }
        });

        mBtnContinoue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A choice must exist before moving on. Because every list reload resets it to
                // null, the user must pick again after each refresh.
                if (mSelectedObj == null) {
                    if (sharedPreferences.getAppLanguage().equals("English")) {
                        Toast.makeText(ActivityAddress.this, "Please Select Any Address", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityAddress.this, "يرجى اختيار أي عنوان", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(ActivityAddress.this, ActivityHome.class);
                    intent.putExtra("no_of_litres", noliter);
                    intent.putExtra("total_price", totalprice);
                    intent.putExtra("date_time", date_time);
                    intent.putExtra("type", type);
                    // Only the address id is forwarded, converted to a String. "change" and
                    // "comesFrom" are fixed markers sent with it.
                    intent.putExtra("address_id", String.valueOf(mSelectedObj.getId()));
                    intent.putExtra("product_type", product_type);
                    intent.putExtra("change", "home");
                    intent.putExtra("comesFrom", "ActivityAddress");
                    startActivity(intent);

                }
            }
        });
        // A vertical list in normal, non-reversed order.
        mRv.setLayoutManager(new LinearLayoutManager(ActivityAddress.this, LinearLayoutManager.VERTICAL, false));

        // A load starts here and again in onResume, which Android calls right after onCreate, so
        // the first display issues two requests.
        new AsyncCaller().execute();
    }


    @Override
    protected void onResume() {
        super.onResume();
        new AsyncCaller().execute();

    }

    /**
     * The background work only enqueues a Retrofit call, which itself runs asynchronously. On
     * Android, Retrofit delivers callbacks on the main thread, so the callbacks can touch views.
     */
    private class AsyncCaller extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            callApi();
            return null;
        }
    }


    private void callApi() {
        // The list is reset before the request. Until a reply arrives, the adapter still shows its
        // earlier list.
        mlist = new ArrayList<>();
        ApiInterface apiInterface = ApiClient.getClient(ActivityAddress.this).create(ApiInterface.class);
        apiInterface.getAllAddress(sharedPreferences.getUserToken()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A null body, as from a non-2xx reply, returns silently and keeps the old
                    // list on screen.
                    if (response.body() == null) return;

                    JSONObject jsonObject = new JSONObject(response.body());
                    // Success is judged by the "status" field inside the JSON body, not by the
                    // HTTP code. Any value other than 200 only shows a network-error toast.
                    if (jsonObject.getInt("status") == 200) {
                        // The TypeToken keeps the generic element type, so Gson builds
                        // ModelAddresses objects from the "data" array rather than untyped maps.
                        mlist = new Gson().fromJson(jsonObject.getJSONArray("data").toString(),
                                new TypeToken<ArrayList<ModelAddresses>>() {
                                }.getType());
                        // A new adapter is built on each load, with this activity serving as both
                        // the context and the ItemClick listener that receives ondel.
                        mAdapter = new AdapterAddresses(ActivityAddress.this, mlist, ActivityAddress.this);
                        mRv.setAdapter(mAdapter);
                        // The rows are rebuilt, so any earlier choice no longer matches a shown
                        // row and is dropped.
                        mSelectedObj = null;
                    } else if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(ActivityAddress.this, "Network Error", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(ActivityAddress.this, "خطأ في الشبكة", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Failures are sorted by the text of the Throwable. An UnknownHostException, where
                // the host name could not be resolved, is reported as no internet; anything else
                // gets a generic retry message.
                if (String.valueOf(t).startsWith("java.net.UnknownHostException")) {
                    if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(ActivityAddress.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityAddress.this, "لا يوجد اتصال إنترنت", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(ActivityAddress.this, "Please try again....", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityAddress.this, "حاول مرة اخرى....", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * A position of -1 is treated as a delete request for the given address. Any other position
     * stores the given address as the current choice, and a null address clears it.
     */
    @Override
    public void ondel(int position, ModelAddresses addresses) {

        if (position==-1){
            deleteAdd = true;

            // The server deletes by address id, sent as a String along with the user token.
            deleteAddress(position, String.valueOf(addresses.getId()));

        }else{
            if (addresses == null) {
                mSelectedObj = addresses;
            } else {
                mSelectedObj = addresses;
            }
        }
    }

    /**
     * On a reply with status 200, it shows a success toast and reloads the list. On any other
     * status it shows the network-error toast, and transport failures follow the same split as the
     * list load.
     */
    private void deleteAddress(int position, String address_id) {

        ApiInterface apiInterface = ApiClient.getClient(ActivityAddress.this).create(ApiInterface.class);
        apiInterface.deleteAddress(sharedPreferences.getUserToken(), address_id).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A null body, as from a non-2xx reply, ends here; else it must be JSON with a
                    // "status" field.
                    if (response.body() == null) return;
                    JSONObject jsonObject = new JSONObject(Objects.requireNonNull(response.body()));
                    int status = jsonObject.getInt("status");
                    jsonObject.getString("message");

                    if (status == 200) {
                        if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
                            Toast.makeText(ActivityAddress.this, "Address Successfully Deleted", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(ActivityAddress.this, "العنوان تم الحذف بنجاح", Toast.LENGTH_SHORT).show();

                        }
                        // The reload refreshes the rows and clears the choice, so a deleted
                        // address cannot stay selected for continue.
                        new AsyncCaller().execute();
                    } else {
                        if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
                            Toast.makeText(ActivityAddress.this, "Network Error", Toast.LENGTH_SHORT).show();

                        }else{
                            Toast.makeText(ActivityAddress.this, "خطأ في الشبكة", Toast.LENGTH_SHORT).show();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (String.valueOf(t).startsWith("java.net.UnknownHostException")) {
                    if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(ActivityAddress.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityAddress.this, "لا يوجد اتصال إنترنت", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(ActivityAddress.this, "Please try again....", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityAddress.this, "حاول مرة اخرى....", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Public and taking a View, which is the signature a layout onClick attribute requires. It
     * closes this screen and returns to the previous one in the back stack.
     */
    public void back(View view) {
        finish();


    }

}
