/*
 * Shows a fixed menu of three product rows and loads no data from the network. Init switches the
 * header and product labels to Arabic whenever the stored language is not English; otherwise the
 * layout's own text stays. Init also gives each row a click handler that opens
 * ActivityProductDetail with that row's product id as the "id" string extra.
 */
package as.jeddahsoft.petroluser.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.activity.ActivityProductDetail;
import as.jeddahsoft.petroluser.model.ModelProductDetails;

import java.util.ArrayList;

public class FragmentFuelTypes extends Fragment {
    private ProgressDialog mProgress;
    private RecyclerView recyclerView;
    ArrayList<ModelProductDetails> mlist;
    TextView productName1, productName2, productName3, headerTxt;
    SP_Main sharedPreferences;
    private LinearLayout layout_product_91, layout_product_95, layout_product_diesel;
    private static final String LIST_PRODUCTS = "LIST_PRODUCTS";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fragment_fuel_types, container, false);
        Init(root);
        return root;
    }

    private void Init(View v) {
        mProgress = new ProgressDialog(getActivity());
        layout_product_91 = v.findViewById(R.id.layout_product_91);
        layout_product_95 = v.findViewById(R.id.layout_product_95);
        headerTxt = v.findViewById(R.id.headerTxt);
        productName1 = v.findViewById(R.id.productName1);
        productName2 = v.findViewById(R.id.productName2);
        productName3 = v.findViewById(R.id.productName3);
        layout_product_diesel = v.findViewById(R.id.layout_product_diesel);
        // The language is read once here, so a later language change does not relabel this view
        // until it is created again.
        sharedPreferences = SP_Main.getInstance(getActivity());
        // English is matched ignoring case; any other stored value gets the Arabic labels.
        if (!sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
            headerTxt.setText("بنزين");
            productName1.setText("اوكتان 91");
            productName2.setText("اوكتان 95");
            productName3.setText("ديزل");
        }

        layout_product_91.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is a string literal in code: this row sends "3", the second row "10" and
                // the third "11". Changing which product a row opens means editing these literals.
                Intent intent = new Intent(view.getContext(), ActivityProductDetail.class);
                intent.putExtra("id", "3");
                startActivity(intent);
            }
        });
        layout_product_95.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), ActivityProductDetail.class);
                intent.putExtra("id", "10");
                startActivity(intent);
            }
        });
        // Same pattern for the third row, which passes "11".
        layout_product_diesel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), ActivityProductDetail.class);
                intent.putExtra("id", "11");
                startActivity(intent);
            }
        });
    }

}
