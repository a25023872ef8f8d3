/*
 * Shows one adapter_product row per product and opens ActivityProductDetail for the tapped
 * product. Binding reads the stored app language for each row. English, compared ignoring case,
 * gives the English name, and any other value gives the Arabic name. The tap passes only the
 * product id as a string under the id extra, so nothing else about the product travels with the
 * intent.
 */
package as.jeddahsoft.petroluser.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.activity.ActivityProductDetail;
import as.jeddahsoft.petroluser.model.ModelProductDetails;

import java.util.ArrayList;

public class RecyclerAdapterProduct extends RecyclerView.Adapter<RecyclerAdapterProduct.MyViewHolder> {
    private SP_Main sp_main;
    private Activity activity;
    private ArrayList<ModelProductDetails> mlist;


    /**
     * Takes a FragmentActivity but stores it as a plain Activity, since only its inflater and
     * startActivity are used.
     */
    public RecyclerAdapterProduct(SP_Main sp_main, FragmentActivity activity, ArrayList<ModelProductDetails> mlist) {
        this.sp_main = sp_main;
        this.activity = activity;
        this.mlist = mlist;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(activity.getLayoutInflater().inflate(R.layout.adapter_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Entries are read without a null check, so each one must be non-null before its name
        // getter runs.
        final ModelProductDetails model = mlist.get(position);
        if (sp_main.getAppLanguage().equalsIgnoreCase("English")) {
            holder.mName.setText(model.getName());
        } else {
            holder.mName.setText(model.getArabicName());
        }
        holder.layout_fuelType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ActivityProductDetail.class);
                // The id is stringified, so the detail screen receives a String extra rather than
                // a number.
                intent.putExtra("id", String.valueOf(model.getId()));
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }


    /**
     * Holds the name view and the fuel-type layout whose tap starts the detail screen.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView mName;
        LinearLayout layout_fuelType;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.image);
            mName = itemView.findViewById(R.id.productName);
            layout_fuelType = itemView.findViewById(R.id.layout_fuelType);
        }
    }
}
