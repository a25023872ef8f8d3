/*
 * Lists the user's vehicles in row_vehicle_details rows with name, model, colour and a
 * Picasso-loaded photo, and reports taps to an ItemClick listener. A row tap reports its position
 * and vehicle only when the list was not opened from home; in that case the select icon is shown
 * as well. The delete button always reports with position -1. Captions switch to fixed Arabic text
 * whenever the stored app language is not English. The SP_Main field is filled when a view holder
 * is created, which RecyclerView always does before binding that holder.
 */
package as.jeddahsoft.petroluser.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.interfaces.ItemClick;
import as.jeddahsoft.petroluser.model.ModelVechicleDetails;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterVehicalList extends RecyclerView.Adapter<AdapterVehicalList.MyViewHolder> {
    private Activity activity;
    private boolean isfromHome;
    ArrayList<ModelVechicleDetails> mlist;
    ItemClick<ModelVechicleDetails> mClicks;
    /**
     * Assigned in the view holder constructor, not in the adapter constructor.
     */
    private SP_Main sharedPref;
    public AdapterVehicalList(Activity activity, boolean isfromHome, ArrayList<ModelVechicleDetails> mlist, ItemClick<ModelVechicleDetails> mClicks) {
        this.activity = activity;
        this.isfromHome = isfromHome;
        this.mlist = mlist;
        this.mClicks = mClicks;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       return new MyViewHolder(activity.getLayoutInflater().inflate(R.layout.row_vehicle_details,parent,false));
    }

    @Override
    public int getItemViewType(int position) {
        // Alternates 0 and 1 by row parity; both types inflate the same layout, so the split only
        // gives even and odd rows separate recycling pools.
        return position % 2;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        final ModelVechicleDetails model = mlist.get(position);
        if (model == null) {
            return;
        }
        // Any stored language other than English, compared ignoring case, gets the Arabic
        // captions; otherwise the layout's own caption text stays.
        if(!sharedPref.getAppLanguage().equalsIgnoreCase("English")){
            holder.mBtnDelete.setText(" حذف السيارة");
            holder.vehiclenameTxt.setText(" اسم المركبة");
            holder.vehiclecolorTxt.setText(" نوع السيارة");
            holder.vehiclemodelTxt.setText(" طراز السيارة");
        }
        holder.mvehiclename.setText(model.getVehicleName());
        holder.vehicleNo.setText(model.getModel());
        holder.mvehiclecolor.setText(model.getVehicleColor());
        // The honda drawable shows until the vehicle photo finishes loading.
        Picasso.get()
                .load(model.getPhoto())
                .placeholder(R.drawable.honda)
                .into(holder.mvehicleimage);

        // Both branches set visibility so that a recycled holder never keeps the select-icon state
        // of another row.
        if(isfromHome){
            holder.mBtnSelect.setVisibility(View.GONE);
        }else{
            holder.mBtnSelect.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From home a row tap does nothing; otherwise the real position and item go
                // through ondel, the same callback the delete button uses.
                if(!isfromHome) {
                    mClicks.ondel(position, mlist.get(position));
                }
            }
        });

        // A position of -1 signals a delete request to the listener
        holder.mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClicks.ondel(-1, mlist.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
       return mlist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mvehiclename;
        TextView mvehiclecolor;
        TextView mvehiclemodel;
        ImageView mvehicleimage;
        LinearLayout mvehicleLayout;
        ImageView mBtnSelect;
        TextView mBtnDelete;
        /**
         * The caption views whose text is replaced by the Arabic labels; vehicleNo shows the model
         * value.
         */
        TextView vehiclenameTxt,vehiclecolorTxt,vehiclemodelTxt,vehicleNo;
        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Every holder creation fetches the SP_Main instance again and stores it on the
            // adapter, not on the holder.
            sharedPref = SP_Main.getInstance(activity);
            mvehiclename = itemView.findViewById(R.id.vehiclename);
            mvehiclecolor = itemView.findViewById(R.id.vehiclecolor);
            mvehiclemodel = itemView.findViewById(R.id.vehiclemodel);
            mvehicleimage = itemView.findViewById(R.id.vehicleimage);
            mvehicleLayout = itemView.findViewById(R.id.vehicle);
            mBtnSelect = itemView.findViewById(R.id.done);
            mBtnDelete = itemView.findViewById(R.id.btn_del);
            vehiclenameTxt = itemView.findViewById(R.id.vehiclenameTxt);
            vehiclecolorTxt = itemView.findViewById(R.id.vehiclecolorTxt);
            vehiclemodelTxt = itemView.findViewById(R.id.vehiclemodelTxt);
            vehicleNo = itemView.findViewById(R.id.vehicleNo);
        }
    }
}
