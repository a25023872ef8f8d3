/*
 * Binds pending-order models into orderhistory rows for a RecyclerView, showing the date, litres,
 * price and a short fuel code. Each row's action icon opens ActivityOrderDetail. It passes the
 * order's own fields, the user's name, address and phone from the SP_Main given to the
 * constructor, and the isComplete flag. The adapter keeps the caller's list reference rather than
 * a copy, so the caller must call the RecyclerView notify methods after changing that list.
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
import as.jeddahsoft.petroluser.model.ModelPendingOrder;

import java.util.ArrayList;

public class AdapterPendingOrder extends RecyclerView.Adapter<AdapterPendingOrder.MyViewHolder> {
    /**
     * Shared with the caller; its size is the item count, and a null entry leaves its row unbound.
     */
    private ArrayList<ModelPendingOrder> mlist;
    private Activity activity;
    SP_Main sharedpre;
    /**
     * Only forwarded to the detail screen as the isComplete extra; it has no effect on how rows
     * are bound here.
     */
    private boolean isComplete;

    public AdapterPendingOrder(Activity activity, ArrayList<ModelPendingOrder> mlist, SP_Main sharedpre, boolean isComplete) {

        this.activity = activity;
        this.mlist = mlist;
        this.sharedpre = sharedpre;
        this.isComplete = isComplete;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new MyViewHolder(activity.getLayoutInflater().inflate(R.layout.orderhistory,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final ModelPendingOrder model = mlist.get(position);
        if (model == null) {
            return;
        }
        // Keeps the text before the first space, so a value like "day time" shows as "day". A
        // value with no space is kept whole, and the same first piece is sent later as
        // delivery_date.
        String[] deliverydate = model.getDeliveryDateTime().split(" ");
        holder.mOrderDate.setText(String.format("%s", deliverydate[0]));
        // A litre count of exactly 0 shows the label FT instead of a number.
        if (model.getNoOfLitres() == 0) {
            holder.tvLiter.setText("FT");
        } else {
            holder.tvLiter.setText(String.valueOf(model.getNoOfLitres()));
        }
        holder.mOrderprice.setText(String.format("%s", model.getTotalPrice()));
        // Only diesel is matched ignoring case. Any type other than these three clears mType.
        if (model.getPetrolType().equalsIgnoreCase("diesel")) {
            holder.mType.setText("D");
        } else if (model.getPetrolType().equals("hi_octane")) {
            holder.mType.setText("91");
        } else if (model.getPetrolType().equals("premium_xl")) {
            holder.mType.setText("95");
        } else {
            holder.mType.setText("");
        }

        // The listener captures model and deliverydate from this bind, so a tap sends the values
        // that were current when the row was last bound.
        holder.mview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(),ActivityOrderDetail.class);
                // User details come from shared preferences, not from the order; String.valueOf
                // turns a null object into the text "null".
                intent.putExtra("name",String.valueOf(sharedpre.getFirstName()));
                intent.putExtra("addreess",String.valueOf(sharedpre.getAddress()));
                intent.putExtra("mobilenumber",String.valueOf(sharedpre.getPhone()));
                intent.putExtra("latitude",String.valueOf(model.getLatitude()));
                intent.putExtra("longitude",String.valueOf(model.getLongitude()));
                intent.putExtra("liters",String.valueOf(model.getNoOfLitres()));
                intent.putExtra("price",String.valueOf(model.getTotalPrice()));
                intent.putExtra("booking_date",String.valueOf(model.getCreatedAt()));
                intent.putExtra("delivery_date",String.valueOf(deliverydate[0]));
                intent.putExtra("isComplete",isComplete);
                // The title is the pending-order string whatever isComplete holds.
                intent.putExtra("title",activity.getResources().getString(R.string.pending_order));
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }


    /**
     * Caches the five views of one row so binding skips repeated findViewById lookups; mview is
     * the tappable action icon.
     */
    static class MyViewHolder  extends RecyclerView.ViewHolder{

        TextView mOrderDate;
        TextView tvLiter;
        TextView mOrderprice;
        TextView mType;
        ImageView mview;

        MyViewHolder(View view){
            super(view);
            mOrderDate = view.findViewById(R.id.order_date);
            mType = view.findViewById(R.id.order_type);
            tvLiter = view.findViewById(R.id.tvLiter);
            mOrderprice = view.findViewById(R.id.order_price);
            mview = view.findViewById(R.id.order_action);
        }
    }
}
