/*
 * Loads the signed-in user's cars from the server into a RecyclerView and lets the user tick one
 * of them. It then sends the order details and the ticked car's id on to ActivityPayment, or on to
 * ActivityAddVecical to add a car. onCreateView reads the order details from the host activity's
 * intent under one of two sets of extra names, then starts the load in getVehicalList, which
 * builds an adapter whose ItemClick callback either asks to delete a car or toggles the selection.
 * The row callback, the Confirm button and deleteCar share the fields clicked, selectedCars and
 * selectedPosition, and deleteCar reloads the list by calling getVehicalList again.
 */
package as.jeddahsoft.petroluser.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.activity.ActivityAddVecical;
import as.jeddahsoft.petroluser.activity.ActivityPayment;
import as.jeddahsoft.petroluser.adapter.AdapterVehicalList;
import as.jeddahsoft.petroluser.interfaces.ItemClick;
import as.jeddahsoft.petroluser.model.ModelVechicleDetails;
import as.jeddahsoft.petroluser.retrofit.ApiClient;
import as.jeddahsoft.petroluser.retrofit.ApiInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentVehicleList extends Fragment {
    private RecyclerView recyclerView;
    private ProgressDialog mProgress;
    private Button AddVehicle, Confirm;
    /**
     * car_id is set only in the key "4" branch; address_id is filled in every branch that reads
     * the intent and forwarded as an extra by both buttons.
     */
    private String car_id, address_id;
    /**
     * Order values from the launching intent, passed on unchanged to the next activity; null when
     * neither intent branch ran.
     */
    private String date_time, total_price, type;
    private boolean carDelete;
    private boolean carList;
    private static final String LIST_PRODUCTS = "LIST_Car";
    SP_Main sharedPreferences;
    /**
     * True while exactly one row shows the tick; Confirm moves on to payment only when it is set.
     */
    private boolean clicked = false;
    /**
     * Passed to the adapter and checked in Init to choose whether Confirm is GONE or VISIBLE.
     */
    private boolean isfromHome = false;
    /**
     * Id of the ticked car as text, sent as the "selectedCars" extra; null until a row is first
     * ticked.
     */
    private String selectedCars;
    /** The list position of the ticked row while clicked is set. */
    private int selectedPosition;
    /**
     * Replaced by a fresh list on each successful load, including the reload after a delete.
     */
    ArrayList<ModelVechicleDetails> mlist;
    private String no_of_litres,product_type;
    private ImageView imgNav;
    TextView imgNav2;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_fragment_vehicle_details, container, false);

        // Init runs first because the language check below sets text on the views it binds.
        Init(rootView);

        // Created after Init, which is fine because Init's listeners read it only when a button is
        // clicked.
        sharedPreferences = new SP_Main(getActivity());

        // Any language value other than "English", in any letter case, gets the Arabic labels.
        if(!sharedPreferences.getAppLanguage().equalsIgnoreCase("English")){

            imgNav2.setText("قائمة المركبات");
            AddVehicle.setText("أضف مركبة");
            Confirm.setText("تأكد");
        }
        // First set of names: all five of these extras must be present; address_id is read
        // alongside them but is not required.
        if (
                getActivity().getIntent().hasExtra("no_of_litres") && getActivity().getIntent().hasExtra("total_price")
                        && getActivity().getIntent().hasExtra("date_time") && getActivity().getIntent().hasExtra("type") && getActivity().getIntent().hasExtra("product_type")
        ) {
            no_of_litres = getActivity().getIntent().getStringExtra("no_of_litres");
            date_time = getActivity().getIntent().getStringExtra("date_time");
            total_price = getActivity().getIntent().getStringExtra("total_price");
            type = getActivity().getIntent().getStringExtra("type");
            address_id = getActivity().getIntent().getStringExtra("address_id");
            product_type = getActivity().getIntent().getStringExtra("product_type");

        } else if (getArguments() != null && "4".equals(getArguments().getString("key"))) {

            // ActivityHome passes key "4" in the arguments after a car was added in the order
            // flow; that intent names the same values "noliter" and "totalprice".
            car_id = getActivity().getIntent().getStringExtra("car_id");
            no_of_litres = getActivity().getIntent().getStringExtra("noliter");
            date_time = getActivity().getIntent().getStringExtra("date_time");
            address_id = getActivity().getIntent().getStringExtra("address_id");
            total_price = getActivity().getIntent().getStringExtra("totalprice");
            type = getActivity().getIntent().getStringExtra("type");
            product_type = getActivity().getIntent().getStringExtra("product_type");

        } else {
            // Without intent data, a "key1" argument of "2" hides Confirm with INVISIBLE, so the
            // button still takes up its space in the layout.
            if (getArguments() != null && getArguments().containsKey("key1")) {
                String pos = getArguments().getString("key1");
                if (pos != null && pos.equalsIgnoreCase("2")) {
                    if (pos.equals("2")) {
                        Confirm.setVisibility(View.INVISIBLE);
                    }
                }
            }

        }

        carList = true;

        // The task only enqueues the Retrofit call, so doInBackground returns at once; Retrofit on
        // Android delivers the callbacks on the main thread, which lets them touch views.
        new FragmentVehicleList.AsyncCaller().execute();

        return rootView;
    }

    /**
     * Binds the views and wires the two buttons; the buttons' handlers read the order fields when
     * clicked, not when wired.
     */
    private void Init(View view) {
        mProgress = new ProgressDialog(getActivity());
        recyclerView = view.findViewById(R.id.rvVehicleDetails);
        AddVehicle = view.findViewById(R.id.btnAddVehicle);
        Confirm = view.findViewById(R.id.btnConfirm);
        imgNav = view.findViewById(R.id.imgNav);
        imgNav2 = view.findViewById(R.id.imgNav2);

        if (isfromHome) {
            Confirm.setVisibility(View.GONE);
        } else {
            Confirm.setVisibility(View.VISIBLE);
        }

        AddVehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the same order extras, plus any ticked car, so the add-car screen can
                // carry the order on.
                Intent in = new Intent(getActivity(), ActivityAddVecical.class);
                in.putExtra("no_of_litres", no_of_litres);
                in.putExtra("total_price", total_price);
                in.putExtra("date_time", date_time);
                in.putExtra("type", type);
                in.putExtra("selectedCars", selectedCars);
                in.putExtra("address_id", address_id);
                in.putExtra("product_type", product_type);
                startActivity(in);
            }
        });

        Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a ticked row, a toast in the app language asks for a vehicle instead.
                if (clicked) {
                    Intent in = new Intent(getActivity(), ActivityPayment.class);
                    in.putExtra("no_of_litres", no_of_litres);
                    in.putExtra("total_price", total_price);
                    in.putExtra("date_time", date_time);
                    in.putExtra("type", type);
                    in.putExtra("selectedCars", selectedCars);
                    in.putExtra("address_id", address_id);
                    in.putExtra("product_type", product_type);
                    startActivity(in);
                    // Finishing the host means Back from payment does not return to this list.
                    Objects.requireNonNull(getActivity()).finish();
                } else {

                    if(sharedPreferences.getAppLanguage().equalsIgnoreCase("English")){
                        Toast.makeText(getActivity(), "Please Add Vehicle", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(getActivity(), "الرجاء إضافة مركبة", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private class AsyncCaller extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            getVehicalList();

            return null;
        }
    }

    /**
     * Fetches the car list with the user token. On status 200 it replaces mlist and sets a new
     * adapter; a null body or any other status leaves the current list in place, and bad JSON is
     * only printed.
     */
    private void getVehicalList() {

        ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        Call<String> call = apiInterface.getCarlist(sharedPreferences.getUserToken());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body, such as from an error response, leaves the screen unchanged.
                if (response.body() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.getInt("status") == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Gson maps each object of the "data" array to a ModelVechicleDetails.
                        mlist = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<ModelVechicleDetails>>() {
                        }.getType());
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                        // Each load creates a new adapter with a new callback, so rows from an
                        // earlier load no longer reach this code.
                        AdapterVehicalList mAdapterVehicalList = new AdapterVehicalList(getActivity(), isfromHome, mlist, new ItemClick<ModelVechicleDetails>() {
                            @Override
                            public void ondel(int pos, ModelVechicleDetails obj) {
                                // a position of -1 means the adapter asks to delete this car
                                if(pos == -1){

                                    // Only the Yes button deletes; No just closes the dialog.
                                    new AlertDialog.Builder(Objects.requireNonNull(getActivity()))
                                            .setTitle("Delete")
                                            .setMessage("Are you sure you want to delete this car?")
                                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    deleteCar(obj.getId());
                                                }
                                            })
                                            .setNegativeButton(android.R.string.no, null)
                                            .setIcon(android.R.drawable.ic_dialog_info)
                                            .show();
                                }
                                else{
                                    // clicked is one flag for the whole list. A tap on any row
                                    // while it is set clears the tick on the ticked row and resets
                                    // the flag, and selectedCars keeps its last value. A ticked
                                    // row scrolled out of view has no holder to clear.
                                    if (clicked) {
                                        // Example: tap row 2 ticks it and sets selectedPosition to
                                        // 2; a tap on row 5 then clears row 2's tick and resets
                                        // clicked without ticking row 5, so a third tap is needed
                                        // to tick row 5.
                                        RecyclerView.ViewHolder ticked = recyclerView.findViewHolderForAdapterPosition(selectedPosition);
                                        if (ticked != null) ((ImageView) ticked.itemView.findViewById(R.id.done))
                                                .setImageResource(0);

                                        clicked = false;

                                    } else {
                                        // requireNonNull throws NullPointerException if no view
                                        // holder is bound at the tapped position.
                                        ImageView iv = Objects.requireNonNull(recyclerView.findViewHolderForAdapterPosition(pos)).itemView
                                                .findViewById(R.id.done);

                                        clicked = true;
                                        iv.setImageResource(R.drawable.ic_done);
                                        // These three values stay after the tick is cleared, until
                                        // the next tick overwrites them.
                                        selectedCars = String.valueOf(obj.getId());
                                        selectedPosition = pos;
                                        sharedPreferences.setVehicle(obj.getVehicleName());

                                    }
                                }
                            }
                        });
                        // Setting a new adapter redraws every row from the fresh data, so no row
                        // shows a tick after a load.
                        recyclerView.setAdapter(mAdapterVehicalList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Detached while the call ran: there is no screen left to tell.
                if (getActivity() == null) return;
                // Failures are told apart by the throwable's text: an unknown host is shown as no
                // internet, and every other failure gets the generic retry message.
                if (String.valueOf(t).startsWith("java.net.UnknownHostException")) {
                    if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "لا يوجد اتصال إنترنت", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(getActivity(), "Please try again....", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "حاول مرة اخرى....", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * Deletes one car on the server. Only a 200 status triggers a reload, whose rows show no tick,
     * so clicked is reset with it.
     */
    private void deleteCar(Integer carId) {


        ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        // The server takes the car id as text, so the Integer is converted here.
        Call<String> call = apiInterface.deleteCar(sharedPreferences.getUserToken(), String.valueOf(carId));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A detached fragment is skipped because the reload and its toasts need an
                // activity.
                if (response.body() == null || getActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.getInt("status") == 200) {
                        // Reset before the reload because the new adapter draws no tick, so
                        // Confirm must not go on with the deleted or previous choice.
                        clicked = false;
                        getVehicalList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Detached while the call ran: there is no screen left to tell.
                if (getActivity() == null) return;
                if (String.valueOf(t).startsWith("java.net.UnknownHostException")) {
                    if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "لا يوجد اتصال إنترنت", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
                        Toast.makeText(getActivity(), "Please try again....", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "حاول مرة اخرى....", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

}
