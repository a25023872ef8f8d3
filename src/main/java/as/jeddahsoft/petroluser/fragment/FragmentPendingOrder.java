/*
 * Fetches the user's pending orders each time the view is created and lists them in a vertical
 * RecyclerView with AdapterPendingOrder. AsyncCaller only starts the Retrofit call on a background
 * thread, and the call itself runs asynchronously. Its callback, on the main thread, parses the
 * "data" array into ModelPendingOrder objects and attaches a new adapter. Failures show a
 * localized toast that separates a failed host lookup from other errors.
 */
package as.jeddahsoft.petroluser.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.adapter.AdapterPendingOrder;
import as.jeddahsoft.petroluser.interfaces.ItemClick;
import as.jeddahsoft.petroluser.model.ModelPendingOrder;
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

public class FragmentPendingOrder extends Fragment {
    private RecyclerView recyclerView;

    ItemClick<ModelPendingOrder> mclick;
    ArrayList<ModelPendingOrder> mlist;
    SP_Main sharedPre;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_fragment_pending_order, container, false);
        // Init must run before the task starts, since the request reads the user token from
        // sharedPre.
        Init(view);

        // A new task and request start whenever this view is recreated.
        new AsyncCaller().execute();

        return view;
    }


    private void Init(View view) {
        recyclerView = view.findViewById(R.id.rv_pending_products);
        sharedPre = new SP_Main(getActivity());
    }

    private class AsyncCaller extends AsyncTask<Void,Void,Void>{
        @Override
        protected Void doInBackground(Void... voids) {
            // enqueue returns immediately, so this background thread ends almost at once; the
            // parsing and view updates happen in Retrofit's callback.
            getPendingOrderList();
            return null;
        }
    }

    private void getPendingOrderList() {

        ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        Call<String> call = apiService.getPendingOrderList(sharedPre.getUserToken());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // No body, as with an HTTP error status, means nothing is shown and no message
                // appears.
                if (response.body() == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response.body());
                    int status = object.getInt("status");
                    // Only status 200 fills the list; a missing "status" or "data" key throws
                    // JSONException and is caught below.
                    if (status == 200) {

                        // Pending orders arrive under "data", unlike the dashboard reply, which
                        // uses "order_list".
                        JSONArray jsonArray = object.getJSONArray("data");
                        mlist = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<ModelPendingOrder>>() {}.getType());
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                        AdapterPendingOrder mAdapter = new AdapterPendingOrder(getActivity(),mlist, sharedPre,false );
                        recyclerView.setAdapter(mAdapter);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Detached while the call ran: there is no screen left to tell.
                if (getActivity() == null) return;
                // Matches the toString of a DNS lookup failure, which starts with its class name;
                // every other failure gets the generic retry text.
                if (String.valueOf(t).startsWith("java.net.UnknownHostException")){

                    if ( sharedPre.getAppLanguage().equalsIgnoreCase("English")){
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getActivity(), "لا يوجد اتصال إنترنت", Toast.LENGTH_SHORT).show();
                    }



                }else {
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
