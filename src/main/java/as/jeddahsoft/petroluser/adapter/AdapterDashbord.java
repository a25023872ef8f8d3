/*
 * Lists dashboard entries in a RecyclerView with the orderhistory row layout. Only each
 * ModelDashboard's updated date and total price are filled in, and rows get no click listener
 * here.
 */
package as.jeddahsoft.petroluser.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.interfaces.ItemClick;
import as.jeddahsoft.petroluser.model.ModelDashboard;

import java.util.ArrayList;

public class AdapterDashbord extends RecyclerView.Adapter<AdapterDashbord.MyViewHolder> {
    private ArrayList<ModelDashboard> mlist;
    private Activity activity;
    private ItemClick<ModelDashboard> mClicks;

    public AdapterDashbord(Activity activity, ArrayList<ModelDashboard> mlist, ItemClick<ModelDashboard> mClicks) {
        this.activity = activity;
        this.mlist = mlist;
        this.mClicks = mClicks;
    }





    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        return new MyViewHolder(activity.getLayoutInflater().inflate(R.layout.orderhistory, viewGroup, false));
    }

    @Override
    public int getItemViewType(int position) {
        // 0 for even positions and 1 for odd; both values inflate the same layout.
        return position % 2;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

        final ModelDashboard model = mlist.get(i);
        if (model == null) {
            // Null entries leave the holder as it was last bound.
            return;
        }

        // Passed straight to setText, so a null value shows as empty text rather than as "null".
        myViewHolder.mOrderDate.setText(model.getUpdatedAt());
        // intValue() drops the fraction toward zero, so 12.9 shows as 12.
        myViewHolder.mOrderprice.setText(String.valueOf(model.getTotalPrice().intValue()));
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mOrderDate, mName, mOrderprice;
        ImageView mview;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mOrderDate = itemView.findViewById(R.id.order_date);
            mName = itemView.findViewById(R.id.order_name);

            mOrderprice = itemView.findViewById(R.id.order_price);
            mview = itemView.findViewById(R.id.order_action);


        }
    }
}
