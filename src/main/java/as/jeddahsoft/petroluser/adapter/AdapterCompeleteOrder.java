/*
 * Lists finished orders in a RecyclerView, one orderhistory row per ModelPendingOrder, showing the
 * delivery date, litres delivered, amount received and a short fuel-type label. Tapping a row's
 * action icon opens ActivityOrderDetail. Its extras come partly from the user values stored in
 * SP_Main (name, address, phone) and partly from the order itself. The isComplete flag given to
 * the constructor is passed to that screen unchanged.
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

public class AdapterCompeleteOrder extends RecyclerView.Adapter<AdapterCompeleteOrder.MyViewHolder> {
    private ArrayList<ModelPendingOrder> mlist;
    private Activity activity;
    private SP_Main sharedpre;
    private boolean isComplete;

    public AdapterCompeleteOrder(Activity activity, ArrayList<ModelPendingOrder> mlist, SP_Main sharedpre, boolean isComplete) {
        this.activity = activity;
        this.mlist = mlist;
        this.sharedpre = sharedpre;
        this.isComplete = isComplete;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(activity.getLayoutInflater().inflate(R.layout.orderhistory, viewGroup, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Alternates 0 and 1 by position; for example, row 3 gives 1. Both types inflate the same
        // layout, so the type only keeps recycled holders of even and odd rows apart.
        return position % 2;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

        final ModelPendingOrder model = mlist.get(i);
        if (model == null) {
            // A null entry leaves the recycled holder showing whatever it was last bound to.
            return;
        }
        final String inputDeliveryDate = model.getDeliveryDateTime();
        // Keep only the date part of "date time"
        String[] arr = inputDeliveryDate.split(" ");


        // arr[0] is the text before the first space, so "A B" gives "A". With no space it is the
        // whole string.
        myViewHolder.mOrderDate.setText(String.format("%s", arr[0]));
        myViewHolder.tvLiter.setText(String.valueOf(model.getPetrolDelievered()));

        myViewHolder.mOrderprice.setText(String.valueOf(model.getAmountRecieved()));
        // Only "diesel" ignores case; "hi_octane" and "premium_xl" must match exactly. Any other
        // type clears the label.
        if (model.getPetrolType().equalsIgnoreCase("diesel")) {
            myViewHolder.mType.setText("D");
        } else if (model.getPetrolType().equals("hi_octane")) {
            myViewHolder.mType.setText("91");
        } else if (model.getPetrolType().equals("premium_xl")) {
            myViewHolder.mType.setText("95");
        } else {
            myViewHolder.mType.setText("");
        }
        // Set again on every bind, so the listener captures this row's model and arr rather than
        // those of a recycled row.
        myViewHolder.mview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ActivityOrderDetail.class);
                intent.putExtra("name", String.valueOf(sharedpre.getFirstName()));
                // The receiving screen has to read these same key strings, spelling included.
                intent.putExtra("addreess", String.valueOf(sharedpre.getAddress()));
                intent.putExtra("mobilenumber", String.valueOf(sharedpre.getPhone()));
                intent.putExtra("latitude", String.valueOf(model.getLatitude()));
                intent.putExtra("longitude", String.valueOf(model.getLongitude()));

                intent.putExtra("liters", String.valueOf(model.getPetrolDelievered()));
                intent.putExtra("price", String.valueOf(model.getAmountRecieved()));
                intent.putExtra("booking_date", String.valueOf(model.getCreatedAt()));
                // Only the date part is sent here, whereas AdapterCurrent sends the full delivery
                // date-time under the same key.
                intent.putExtra("delivery_date", String.valueOf(arr[0]));
                intent.putExtra("title", "Complete Order Detail");
                intent.putExtra("isComplete", isComplete);
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mOrderDate, mOrderprice;
        TextView mType;
        TextView tvLiter;
        ImageView mview;


        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mOrderDate = itemView.findViewById(R.id.order_date);
            mType = itemView.findViewById(R.id.order_type);
            tvLiter = itemView.findViewById(R.id.tvLiter);
            mOrderprice = itemView.findViewById(R.id.order_price);
            mview = itemView.findViewById(R.id.order_action);


        }
    }
}
