/*
 * Builds the fuel-details screen as a fragment. onCreateView inflates its layout and hands the
 * root view to Init, which looks up the package, quantity, price and cart views by ID, stores them
 * in fields and creates a progress dialog. No listeners, texts or data are set on those views
 * here.
 */
package as.jeddahsoft.petroluser.activity.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.model.ModelProductDetails;

import java.util.ArrayList;

public class FragmentFuelDetails extends Fragment {
    ImageView ivAdd, ivSub, ivDailyPkg, ivMonthlyPkg,ivWeeklyPkg, ivDroopdown;
    TextView tvNo_of_Litres, tvDailyPkg, tvWeeklyPkg, tvMonthlyPkg, tvTotalPrice, tvAddToCart, tvDays;
    int count = 1;
    private ProgressDialog mProgress;
    String total;
    private ArrayList<ModelProductDetails> listContracts;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to container
        // itself. Attaching it here as well would give the view a parent before that happens.
        View view = inflater.inflate(R.layout.fragment_fragment_fuel_details, container, false);
        // Init must run before the view is returned, so the fields point at this inflation's
        // widgets.
        Init(view);
        return view;
    }


    private void Init(View view) {

        ivAdd = view.findViewById(R.id.ivAdd);
        ivSub = view.findViewById(R.id.ivSub);
        ivDailyPkg = view.findViewById(R.id.ivDailyPkg);
        ivWeeklyPkg = view.findViewById(R.id.fueltypeid);
        ivMonthlyPkg = view.findViewById(R.id.ivMonthlyPkg);
        ivDroopdown = view.findViewById(R.id.ivDroopdown);

        tvNo_of_Litres = view.findViewById(R.id.tvNo_of_Litres);
        tvDailyPkg = view.findViewById(R.id.tvDailyPkg);
        tvWeeklyPkg = view.findViewById(R.id.tvWeeklyPkg);
        tvMonthlyPkg = view.findViewById(R.id.tvMonthlyPkg);
        tvAddToCart = view.findViewById(R.id.tvAddToCart);
        tvTotalPrice = view.findViewById(R.id.tvTotalPrice);
        tvDays = view.findViewById(R.id.tvDays);



        // getContext() is non-null here because onCreateView only runs while the fragment is
        // attached. The dialog is only built here, not shown.
        mProgress = new ProgressDialog(getContext());

    }

}
