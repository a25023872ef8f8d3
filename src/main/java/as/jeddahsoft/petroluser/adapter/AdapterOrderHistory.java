/*
 * Lists ModelOrderHistory entries in a RecyclerView with the orderhistory layout. Each bind sets
 * the price, name and date texts from the model's string getters and shades odd-numbered rows
 * grey.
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
import as.jeddahsoft.petroluser.model.ModelOrderHistory;

import java.util.ArrayList;

public class AdapterOrderHistory extends RecyclerView.Adapter<AdapterOrderHistory.MyViewHolder> {
    private ArrayList<ModelOrderHistory> mlist;
    private Activity activity;

    public AdapterOrderHistory(Activity activity, ArrayList<ModelOrderHistory> mlist) {
        this.activity = activity;
        this.mlist = mlist;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(activity.getLayoutInflater().inflate(R.layout.orderhistory, viewGroup, false));
    }

    @Override
    public int getItemViewType(int position) {
        // 0 for even positions and 1 for odd. onBindViewHolder reads it to choose the row shading;
        // both types use the same layout.
        return position % 2;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

        final ModelOrderHistory model = mlist.get(i);
        if (model == null) {
            // Null entries are left unbound, so the holder keeps its previous texts and colour.
            return;
        }
        // Odd rows get a grey background
        if (getItemViewType(i) == 1) {
            // Positions 1, 3 and 5 give type 1 and get the greylight colour from the app's
            // resources. Even rows are given no colour here.
            myViewHolder.mOrderLayout.setBackgroundColor(activity.getResources().getColor(R.color.greylight));
        }

        // The model's strings go in unchanged; a null value shows as empty text.
        myViewHolder.mOrderPrice.setText(model.getmPrice());
        myViewHolder.mOrderName.setText(model.getmName());
        myViewHolder.mOrderDate.setText(model.getmDate());
        myViewHolder.mOrderAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mOrderDate, mOrderName, mOrderPrice;
        ImageView mOrderAction;
        /**
         * The row container whose background carries the odd-row grey.
         */
        LinearLayout mOrderLayout;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mOrderDate = itemView.findViewById(R.id.order_date);
            mOrderName = itemView.findViewById(R.id.order_name);
            mOrderPrice = itemView.findViewById(R.id.order_price);
            mOrderLayout = itemView.findViewById(R.id.layout_order);
            mOrderAction = itemView.findViewById(R.id.order_action);
        }
    }
}
