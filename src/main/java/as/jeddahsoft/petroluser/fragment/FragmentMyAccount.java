/*
 * Shows the signed-in user's home screen: their first name, headings switched to Arabic when the
 * stored language is not "English", and a list of recent orders. The list comes from a JSON string
 * cached in SP_Main when one exists. Otherwise getdashbordddetails fetches it from the dashboard
 * endpoint with the user token. Both paths build the same vertical RecyclerView with
 * AdapterMyOrders, whose item click opens ActivityOrderDetail for that order. Init must run first,
 * since every later step reads sharedPre and the bound views.
 */
package as.jeddahsoft.petroluser.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.activity.ActivityOrderDetail;
import as.jeddahsoft.petroluser.adapter.AdapterMyOrders;
import as.jeddahsoft.petroluser.interfaces.ItemClick;
import as.jeddahsoft.petroluser.model.ModelHome;
import as.jeddahsoft.petroluser.retrofit.ApiClient;
import as.jeddahsoft.petroluser.retrofit.ApiInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentMyAccount extends Fragment {
    private ImageView ivPower;
    private TextView view_profle,headingTxt,tvRecentOrderTxt;
    private ImageView ivChangeLanguage;
    private ProgressDialog mProgress;
    /**
     * Orders on screen; starts as an empty list in Init and is replaced whole by either the cached
     * JSON or the network response.
     */
    ArrayList<ModelHome> mlist;
    TextView name, balance;
    /**
     * Set from "wallet_amount" on each parsed dashboard response, read before the status check, so
     * a non-200 reply still updates it.
     */
    String wallet;
    private RecyclerView mRv;
    private ArrayList<ModelHome> mlist1;

    SP_Main sharedPre;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_fragment_home, container, false);
        // Binds the views and creates sharedPre; it must come before the language check below,
        // which would otherwise dereference a null sharedPre.
        Init(view);
        // Any language other than "English", compared ignoring case, gets Arabic headings; English
        // keeps the layout's own text.
        if ( sharedPre.getAppLanguage().equalsIgnoreCase("English")){

        }else {
            headingTxt.setText("دفع");
            tvRecentOrderTxt.setText("طلبك الأخير");
        }
        String jsonOrderList = sharedPre.getOrderList();
        Gson gson = new Gson();
        // TypeToken keeps the generic element type, so Gson builds ModelHome objects rather than
        // plain maps when it parses the cached array.
        Type type = new TypeToken<ArrayList<ModelHome>>() {}.getType();

        // A null or empty cache triggers the network fetch; any non-empty cache is used as is and
        // no request is made, so the list shows whatever was last stored.
        if (TextUtils.isEmpty(jsonOrderList) || jsonOrderList.equals("")) {//It will run at the first time when array is empty
                getdashbordddetails();

        } else {
            //as a result we can fill our arraylist with the objects saved in shared preferences
            mlist = gson.fromJson(jsonOrderList, type);

            mRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            AdapterMyOrders mAdapter = new AdapterMyOrders(getActivity(), mlist, new ItemClick<ModelHome>() {
                @Override
                public void ondel(int position, ModelHome mModelmylist) {
                    // Name, address and phone come from the stored profile, not the order;
                    // coordinates, litres, price and creation time come from the clicked order.
                    // String.valueOf turns a null value into the text "null" rather than failing.
                    Intent intent = new Intent(getActivity(), ActivityOrderDetail.class);
                    intent.putExtra("name",String.valueOf(sharedPre.getFirstName()));
                    intent.putExtra("addreess",String.valueOf(sharedPre.getAddress()));
                    intent.putExtra("mobilenumber",String.valueOf(sharedPre.getPhone()));
                    intent.putExtra("latitude",String.valueOf(mModelmylist.getLatitude()));
                    intent.putExtra("longitude",String.valueOf(mModelmylist.getLongitude()));
                    intent.putExtra("liters",String.valueOf(mModelmylist.getNoOfLitres()));
                    intent.putExtra("price",String.valueOf(mModelmylist.getTotalPrice()));
                    intent.putExtra("booking_date",String.valueOf(mModelmylist.getCreatedAt()));
                    // The title is English whatever language is chosen.
                    intent.putExtra("title","Recent Order Detail");
                    getActivity().startActivity(intent);
                }
            });
            mRv.setAdapter(mAdapter);


        }
        return view;
    }


    /**
     * Creates empty lists, binds the views, builds the preferences helper and shows the stored
     * first name.
     */
    private void Init(View view) {
        mlist = new ArrayList<>();
        mlist1 = new ArrayList<>();
        view_profle = view.findViewById(R.id.view_profle);
        ivPower = view.findViewById(R.id.ivPower);
        ivChangeLanguage = view.findViewById(R.id.ivchange);
        name = view.findViewById(R.id.name);
        balance = view.findViewById(R.id.price);
        headingTxt=view.findViewById(R.id.headingTxt);
        tvRecentOrderTxt=view.findViewById(R.id.tvRecentOrderTxt);

        sharedPre = new SP_Main(getActivity());
        name.setText(sharedPre.getFirstName());
        mProgress = new ProgressDialog(getActivity());
        mRv = view.findViewById(R.id.recyclerView);

    }


    /**
     * enqueue returns at once and Retrofit delivers the callbacks later on the main thread, so the
     * RecyclerView is filled only when the reply arrives, after the screen may already be showing
     * empty.
     */
    public void getdashbordddetails() {
        ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        Call<String> call = apiService.getdashborddata(sharedPre.getUserToken());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A reply with no body, such as one with an HTTP error status, is dropped without
                // any message.
                if (response.body() == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response.body());
                    // getInt and getString throw JSONException when their key is missing, which
                    // skips the list update and lands in the catch below.
                    int status = object.getInt("status");
                    wallet = object.getString("wallet_amount");
                    // Only status 200 replaces the list; any other status leaves what was shown
                    // before, which is the empty list on a first load.
                    if (status == 200) {
                        JSONArray jsonArray = object.getJSONArray("order_list");

                        mlist = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<ModelHome>>() {
                        }.getType());

                        mRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                        AdapterMyOrders mAdapter = new AdapterMyOrders(getActivity(), mlist, new ItemClick<ModelHome>() {
                            @Override
                            public void ondel(int position, ModelHome mModelmylist) {
                                Intent intent = new Intent(getActivity(), ActivityOrderDetail.class);
                                intent.putExtra("name",String.valueOf(sharedPre.getFirstName()));
                                intent.putExtra("addreess",String.valueOf(sharedPre.getAddress()));
                                intent.putExtra("mobilenumber",String.valueOf(sharedPre.getPhone()));
                                intent.putExtra("latitude",String.valueOf(mModelmylist.getLatitude()));
                                intent.putExtra("longitude",String.valueOf(mModelmylist.getLongitude()));
                                intent.putExtra("liters",String.valueOf(mModelmylist.getNoOfLitres()));
                                intent.putExtra("price",String.valueOf(mModelmylist.getTotalPrice()));
                                intent.putExtra("booking_date",String.valueOf(mModelmylist.getCreatedAt()));
                                intent.putExtra("title","Recent Order Detail");
                                getActivity().startActivity(intent);
                            }
                        });
                        mRv.setAdapter(mAdapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Detached while the call ran: there is no screen left to tell.
                if (getActivity() == null) return;
                // String.valueOf(t) is the throwable's toString, which begins with its class name,
                // so DNS lookup failures are reported as no connection; timeouts and every other
                // failure get the generic retry message.
                if (String.valueOf(t).startsWith("java.net.UnknownHostException")) {

                    if ( sharedPre.getAppLanguage().equalsIgnoreCase("English")){
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getActivity(), "لا يوجد اتصال إنترنت", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    if ( sharedPre.getAppLanguage().equalsIgnoreCase("English")){
                        Toast.makeText(getActivity(), "Please try again....", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getActivity(), "حاول مرة اخرى....", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }
}
