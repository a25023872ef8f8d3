/*
 * Fetches the customer's wallet from the server, shows the balance, and saves the customer id and
 * the balance in SP_Main. Calls run in a fixed order: onAttach takes the host as the OnDataPass
 * listener, then onCreateView binds the views, applies the Arabic labels when needed and starts
 * the load through AsyncCaller and wallet. Tapping the nav icon hands "0" to the host through
 * OnDataPass.
 */
package as.jeddahsoft.petroluser.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.model.ModelWallet;
import as.jeddahsoft.petroluser.retrofit.ApiClient;
import as.jeddahsoft.petroluser.retrofit.ApiInterface;

import com.google.gson.Gson;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentWallet extends Fragment {
    private TextView tvBalance, availableBalanceTxt;
    private ImageView imgNav;
    private TextView imgNav2,sarText;
    /**
     * Set in onAttach, so it is ready before any click on the nav icon can reach it.
     */
    OnDataPass dataPasser;
    private SP_Main sharedPref;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_fragment_wallet, container, false);

        initialize(rootView);

        // Any language value other than "English" switches these labels to Arabic.
        if(!sharedPref.getAppLanguage().equalsIgnoreCase("English")){

            imgNav2.setText("تفاصيل المحفظة");
            sarText.setText("الريال");
            availableBalanceTxt.setText("الرصيد المتوفر");
        }

        new AsyncCaller().execute();
        return rootView;
    }

    private void initialize(View view) {

        sharedPref = SP_Main.getInstance(getActivity());

        tvBalance = view.findViewById(R.id.tvBalance);
        imgNav = view.findViewById(R.id.imgNav);
        imgNav2 = view.findViewById(R.id.imgNav2);
        sarText = view.findViewById(R.id.sarText);
        availableBalanceTxt = view.findViewById(R.id.availableBalanceTxt);

        imgNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tells the host "0"; what that value does is up to the activity that implements
                // OnDataPass.
                dataPasser.onDataPass("0");

            }
        });

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host activity does not implement OnDataPass.
        dataPasser = (OnDataPass) context;
    }

    private class AsyncCaller extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            wallet();

            return null;
        }
    }

    /**
     * On status 200 it reads the "wallet_amount" object into a ModelWallet; any other status or a
     * null body leaves the shown balance as it was.
     */
    public void wallet() {

        ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        Call<String> call = apiInterface.wallet_customer(sharedPref.getUserToken());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                ModelWallet mWallet;

                try {

                    if (response.body() == null) return;

                    JSONObject jsonObject = new JSONObject(response.body());

                    if (jsonObject.getInt("status") == 200) {

                        JSONObject jsonObject1 = jsonObject.getJSONObject("wallet_amount");

                        // Looks up the instance again for the current activity before the two
                        // values are written to it.
                        sharedPref = SP_Main.getInstance(getActivity());

                        mWallet = new Gson().fromJson(jsonObject1.toString(), ModelWallet.class);

                        // The customer id and the balance are saved as text, and the balance shown
                        // is the same value that gets saved.
                        sharedPref.setCustomerId(String.valueOf(mWallet.getCustomerId()));
                        tvBalance.setText(String.valueOf(mWallet.getBalance()));
                        sharedPref.setWallet(String.valueOf(mWallet.getBalance()));
                    }

                } catch (Exception e) {

                    // Any exception here, from parsing or otherwise, is only printed; the previous
                    // balance text stays on screen.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Detached while the call ran: there is no screen left to tell.
                if (getActivity() == null) return;

                // An unknown host counts as no internet connection; every other failure gets the
                // generic retry message in the app language.
                if (String.valueOf(t).startsWith("java.net.UnknownHostException")) {
                    if(sharedPref.getAppLanguage().equalsIgnoreCase("English")){
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(getActivity(), "لا يوجد اتصال إنترنت", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    if(sharedPref.getAppLanguage().equalsIgnoreCase("English")){
                        Toast.makeText(getActivity(), "Please try again....", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(getActivity(), "حاول مرة اخرى....", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
    }

    /**
     * Implemented by the host activity so this fragment can pass it a string value without knowing
     * the activity's type.
     */
    public interface OnDataPass {
        void onDataPass(String data);
    }
}
