/*
 * Lists the user's current orders. onCreateView finds the list view and preferences, then enqueues
 * the pending-order request straight away; no background task is needed because enqueue returns at
 * once. On status 200 the data array is mapped with Gson to ModelPendingOrder items and shown
 * through an AdapterCurrent. Null bodies, other statuses, JSON errors and failed calls all leave
 * the list empty with no message.
 */
package as.jeddahsoft.petroluser.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.adapter.AdapterCurrent;
import as.jeddahsoft.petroluser.interfaces.ItemClick;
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

public class FragmentCurrent extends Fragment {
    private ProgressDialog mProgress;
    private RecyclerView recyclerView;
    ArrayList<ModelPendingOrder> mlist;
    SP_Main sharedPre;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_fragment_current, container, false);
        Init(root);
        // Runs after Init because the request needs sharedPre for the token and the callback needs
        // recyclerView.
        getPendingOrder();
        return root;
    }

    private void Init(View v) {
        mProgress = new ProgressDialog(getActivity());
        recyclerView = v.findViewById(R.id.rv_curent_products);
        sharedPre = new SP_Main(getActivity());
    }


    private void getPendingOrder() {

        // The current orders are the pending ones, from the same endpoint as FragmentPendingOrder.
        Call<String> call = ApiClient.getClient(getActivity()).create(ApiInterface.class)
                .getPendingOrderList(sharedPre.getUserToken());

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // Non-2xx replies arrive with a null body and are dropped here.
                if (response.body() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int status = jsonObject.getInt("status");

                    if (status == 200) {
                        // Each successful reply builds a new layout manager and adapter over the
                        // freshly parsed list.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<ModelPendingOrder>>() {
                        }.getType();
                        mlist = gson.fromJson(jsonArray.toString(), type);
                        recyclerView.setLayoutManager(new LinearLayoutManager(FragmentCurrent.this.getContext(), LinearLayoutManager.VERTICAL, false));
                        AdapterCurrent mAdapter = new AdapterCurrent(getActivity(), mlist, sharedPre, new ItemClick<ModelPendingOrder>() {
                            @Override
                            public void ondel(int position, ModelPendingOrder item) {

                            }
                        });
                        recyclerView.setAdapter(mAdapter);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failed calls are ignored, with no toast and no retry.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });

    }


}
