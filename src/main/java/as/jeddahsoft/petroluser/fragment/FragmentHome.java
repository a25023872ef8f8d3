/*
 * Inflates the home layout, fills in the name, hides the recent-orders part and wires the clicks.
 * The profile control opens ActivityProfile and the language control opens a dialog. Each entry
 * sends a numeric code to the host activity through the OnDataPass set in onAttach. The power
 * control logs out through the server and, once it answers, opens ActivityLogin.
 */
package as.jeddahsoft.petroluser.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.DialogLanguage;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.activity.ActivityLogin;
import as.jeddahsoft.petroluser.activity.ActivityProfile;
import as.jeddahsoft.petroluser.retrofit.ApiClient;
import as.jeddahsoft.petroluser.retrofit.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home screen: the user's name, the profile, language and logout controls, and one entry for
 * each screen that the host activity opens on the code it receives through OnDataPass.
 */
public class FragmentHome extends Fragment {
    /**
     * Pairs of a view id and the code that view sends. Example: entry_wallet sends "2".
     */
    private static final int[][] ENTRIES = {
            {R.id.entry_fuel, 1}, {R.id.entry_wallet, 2}, {R.id.price, 3}, {R.id.entry_history, 4},
            {R.id.entry_offers, 5}, {R.id.entry_new_address, 6}, {R.id.entry_add_vehicle, 7},
            {R.id.entry_my_addresses, 8}, {R.id.entry_my_vehicles, 9}};
    /**
     * Set in onAttach, which runs before onCreateView, so the click handlers find it filled.
     */
    OnDataPass dataPasser;
    /**
     * Created in onCreateView and used again by logout().
     */
    SP_Main sharedPre;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_home, container, false);
        sharedPre = new SP_Main(getActivity());

        // A name handed in under "key" (after a profile edit) wins over the stored one.
        TextView name = view.findViewById(R.id.name);
        if (getArguments() != null && getArguments().getString("key") != null) {
            name.setText(getArguments().getString("key"));
        } else {
            name.setText(sharedPre.getFirstName());
        }
        // These three views are hidden whenever the view is created.
        view.findViewById(R.id.headingTxt).setVisibility(View.GONE);
        view.findViewById(R.id.tvRecentOrderTxt).setVisibility(View.GONE);
        view.findViewById(R.id.recyclerView).setVisibility(View.GONE);

        view.findViewById(R.id.view_profle).setOnClickListener(v -> startActivity(new Intent(getActivity(), ActivityProfile.class)));
        view.findViewById(R.id.ivchange).setOnClickListener(v -> DialogLanguage.showLanguageDialogBox(getActivity()));
        view.findViewById(R.id.ivPower).setOnClickListener(v -> logout());
        for (int[] entry : ENTRIES) {
            // Each entry's code is turned into its own string here, so each handler sends its own
            // value.
            String code = String.valueOf(entry[1]);
            view.findViewById(entry[0]).setOnClickListener(v -> dataPasser.onDataPass(code));
        }
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement OnDataPass, or this cast throws ClassCastException.
        dataPasser = (OnDataPass) context;
    }

    /**
     * Asks the server to forget the token, then clears the login and opens the login screen.
     */
    private void logout() {
        ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        apiInterface.logout(sharedPre.getUserToken()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Runs for any HTTP answer, error statuses included, and clears the stored login.
                sharedPre.logout();
                startActivity(new Intent(getActivity(), ActivityLogin.class));
                // The host activity is finished, so going back does not return to it.
                requireActivity().finish();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The message language follows the stored setting: "English" in any letter case
                // gets the English text, any other value the other message.
                if (sharedPre.getAppLanguage().equalsIgnoreCase("English")) {
                    Toast.makeText(getActivity(), "Please try again....", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "حاول مرة اخرى....", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public interface OnDataPass {
        void onDataPass(String data);
    }
}
