/*
 * Lists orders in a RecyclerView using the row_order layout, showing booking and delivery dates,
 * litres and price. Labels switch to Arabic when the stored app language is not English. An order
 * whose total price is 0 is shown as a full tank, with the litres caption, the price and its label
 * hidden. Tapping a row passes its position and model to the ItemClick callback's ondel.
 */
package as.jeddahsoft.petroluser.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.interfaces.ItemClick;
import as.jeddahsoft.petroluser.model.ModelHome;

import java.util.ArrayList;

public class AdapterMyOrders extends RecyclerView.Adapter<AdapterMyOrders.ViewHolder> {
    private final Activity activity;
    private final ArrayList<ModelHome> mlist;
    private SP_Main sharedPref;
    private ItemClick<ModelHome> mClicks;

    public AdapterMyOrders(Activity activity, ArrayList<ModelHome> mlist, ItemClick<ModelHome> mClicks) {
        this.activity = activity;
        this.mlist = mlist;
        this.mClicks = mClicks;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.row_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        final ModelHome model = mlist.get(position);
        holder.mPrice.setText(model.getTotalPrice()+"");
        // Fetched on each bind; the language read from it decides both the labels and the
        // full-tank text.
        sharedPref=SP_Main.getInstance(activity);

        // The labels are only set for non-English languages; in English they keep the layout's own
        // text.
        if(!sharedPref.getAppLanguage().equalsIgnoreCase("English")) {

            holder.tvBookingDateTxt.setText("تاريخ الحجز :");
            holder.tvDeliveryDateTxt.setText("تاريخ التسليم او الوصول :");
        }

        // A zero price stands for a full-tank order
        if(model.getTotalPrice()==0) {
            if (sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
                holder.mLIter.setText("Full Tank");
            } else {
                holder.mLIter.setText("خزان كامل");
            }
            // INVISIBLE keeps tvLiter's space in the row, while GONE removes text and the price
            // entirely.
            holder.tvLiter.setVisibility(View.INVISIBLE);
            holder.text.setVisibility(View.GONE);
            holder.mPrice.setVisibility(View.GONE);
        } else {
            // Visibility is restored here because a recycled holder may have been hidden by a
            // full-tank order.
            holder.tvLiter.setVisibility(View.VISIBLE);
            holder.text.setVisibility(View.VISIBLE);
            holder.mPrice.setVisibility(View.VISIBLE);
            holder.mLIter.setText(String.valueOf(model.getNoOfLitres()));
        }


        holder.mDeliveryDate.setText(String.format("%s", model.getDeliveryDateTime()));
        holder.mBookingDate.setText(String.format("%s", model.getCreatedAt()));
        // The listener captures the bind-time position and this row's model for ondel.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClicks.ondel(position,model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mBookingDate, mDeliveryDate,mLIter,tvLiter,mPrice,text,tvDeliveryDateTxt,tvBookingDateTxt;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mBookingDate = itemView.findViewById(R.id.txt_booking_date);
            mDeliveryDate = itemView.findViewById(R.id.txt_delivery_date);
            mLIter=itemView.findViewById(R.id.txt_liter);
            tvLiter=itemView.findViewById(R.id.tvLiter);
            mPrice=itemView.findViewById(R.id.txt_price);
            text=itemView.findViewById(R.id.text);
            tvDeliveryDateTxt=itemView.findViewById(R.id.tvDeliveryDateTxt);
            tvBookingDateTxt=itemView.findViewById(R.id.tvBookingDateTxt);
        }
    }
}
