/*
 * Lists the user's completed orders. onCreateView finds the list view and preferences, then runs
 * AsyncCaller, whose background step only enqueues the Retrofit request. The callback handles the
 * reply: on status 200 it maps the data array to ModelPendingOrder items with Gson and installs an
 * AdapterCompeleteOrder built with a true flag. Failed calls show a toast in the app language, and
 * the toast tells a host-lookup failure apart from other errors.
 */
package as.jeddahsoft.petroluser.fragment;

import android.app.ProgressDialog;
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
import as.jeddahsoft.petroluser.adapter.AdapterCompeleteOrder;
import as.jeddahsoft.petroluser.model.ModelPendingOrder;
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

public class FragmentComplete extends Fragment {
    private ProgressDialog mProgress;
    private RecyclerView recyclerView;
    ArrayList<ModelPendingOrder> mlist;
    SP_Main sharedPre;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_fragment_complete, container, false);
        Init(root);
        // The list is fetched again every time this view is created.
        new AsyncCaller().execute();
        return root;
    }

    private void Init(View v) {
        mProgress = new ProgressDialog(getActivity());
        recyclerView = v.findViewById(R.id.rv_complete_products);
        sharedPre = new SP_Main(getActivity());
    }


    private void getCompleteOrder() {

        Call<String> call = ApiClient.getClient(getActivity()).create(ApiInterface.class).getCompleteOrderList(sharedPre.getUserToken());

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // A null body (non-2xx reply) or a status other than 200 leaves the list empty
                // with no message.
                if (response.body() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int status = jsonObject.getInt("status");

                    if (status == 200) {
                        // The data array is serialized back to a string so Gson can map it with
                        // the list type token; each successful reply creates a new layout manager
                        // and adapter.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<ModelPendingOrder>>() {
                        }.getType();
                        mlist = gson.fromJson(jsonArray.toString(), type);
                        recyclerView.setLayoutManager(new LinearLayoutManager(FragmentComplete.this.getContext(), LinearLayoutManager.VERTICAL, false));
                        AdapterCompeleteOrder mAdapter = new AdapterCompeleteOrder(getActivity(), mlist, sharedPre, true);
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

                // String.valueOf(t) gives the class name followed by the message, e.g.
                // "java.net.UnknownHostException: Unable to resolve host ...", so this prefix test
                // catches a failed host lookup, typical when offline; every other error, timeouts
                // included, gets the try-again text.
                if (String.valueOf(t).startsWith("java.net.UnknownHostException")) {

                    if (sharedPre.getAppLanguage().equalsIgnoreCase("English"))
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getActivity(), "لا يوجد اتصال إنترنت", Toast.LENGTH_SHORT).show();

                } else {

                    if (sharedPre.getAppLanguage().equalsIgnoreCase("English"))
                        Toast.makeText(getActivity(), "Please try again....", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getActivity(), "حاول مرة اخرى....", Toast.LENGTH_SHORT).show();
                }


            }
        });

    }


    /**
     * Only the enqueue step runs off the main thread; enqueue is itself asynchronous, so the
     * request runs on Retrofit's own executor and the callbacks arrive on the main thread.
     */
    private class AsyncCaller extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {
            getCompleteOrder();
            return null;
        }

    }

}
