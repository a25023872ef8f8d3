/*
 * Lists current orders in a RecyclerView using the orderhistory row layout, showing each order's
 * creation date, the first name stored in SP_Main and the total price. Tapping a row's action icon
 * opens ActivityOrderDetail with the name, address and phone from SP_Main. It also passes the
 * order's litres, price and dates, with the title of a current order.
 */
package as.jeddahsoft.petroluser.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.activity.ActivityOrderDetail;
import as.jeddahsoft.petroluser.interfaces.ItemClick;
import as.jeddahsoft.petroluser.model.ModelPendingOrder;

import java.util.ArrayList;

public class AdapterCurrent extends RecyclerView.Adapter<AdapterCurrent.MyViewHolder> {
    private ArrayList<ModelPendingOrder> mlist;
    private Activity activity;
    private SP_Main sharedpre;
    private ItemClick<ModelPendingOrder> mClicks;


    public AdapterCurrent(Activity activity,ArrayList<ModelPendingOrder> mlist, SP_Main sharedpre, ItemClick<ModelPendingOrder> mClicks) {
        this.activity = activity;
        this.mlist = mlist;
        this.sharedpre = sharedpre;
        this.mClicks=mClicks;
    }



    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

            return new MyViewHolder(activity.getLayoutInflater().inflate(R.layout.orderhistory, viewGroup, false));

    }

    @Override
    public int getItemViewType(int position) {
        // Parity of the position, 0 or 1. onCreateViewHolder ignores it and inflates the same
        // layout for both.
        return position % 2;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

        final ModelPendingOrder model = mlist.get(i);
        if (model == null) {
            // Null entries are skipped, which leaves the holder's previous texts and click
            // listener in place.
            return;
        }


        // String.format with %s prints a null date as "null" instead of leaving the field empty.
        myViewHolder.mOrderDate.setText(String.format("%s", model.getCreatedAt()));

        // The same stored first name appears on every row; it does not come from the order.
        myViewHolder.mName.setText(String.format("%s", sharedpre.getFirstName()));
        myViewHolder.mOrderprice.setText(String.format("%s", model.getTotalPrice()));
        myViewHolder.mview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ActivityOrderDetail.class);
                intent.putExtra("name", String.valueOf(sharedpre.getFirstName()));
                intent.putExtra("addreess", String.valueOf(sharedpre.getAddress()));
                intent.putExtra("mobilenumber", String.valueOf(sharedpre.getPhone()));

                // Sends the ordered litres and total price, whereas AdapterCompeleteOrder sends
                // delivered litres and amount received under the same keys.
                intent.putExtra("liters", String.valueOf(model.getNoOfLitres()));
                intent.putExtra("price", String.valueOf(model.getTotalPrice()));
                intent.putExtra("booking_date", String.valueOf(model.getCreatedAt()));
                // The order's delivery date and time. No coordinates or isComplete flag are passed
                // here.
                intent.putExtra("delivery_date", String.valueOf(model.getDeliveryDateTime()));
                intent.putExtra("title", "Current Order Detail");
                activity.startActivity(intent);
            }
        });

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
