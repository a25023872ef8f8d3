/*
 * Shows saved addresses in a RecyclerView and lets the user pick or delete one, reporting both
 * through the ItemClick callback's ondel. A row tap toggles a single selection kept in
 * mSelectedItem and isSelectable, and notifyDataSetChanged then rebinds the rows. The bind of the
 * selected row shows its tick and writes its address, latitude and longitude to SP_Main. The
 * delete button reports the row's model with index -1; taps report the row index, with a null
 * model when the selection is cleared.
 */
package as.jeddahsoft.petroluser.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.activity.ActivityAddress;
import as.jeddahsoft.petroluser.interfaces.ItemClick;
import as.jeddahsoft.petroluser.model.ModelAddresses;

import java.util.ArrayList;

public class AdapterAddresses extends RecyclerView.Adapter<AdapterAddresses.MyViewHolder> {
    private final ActivityAddress activityAddress;
    private final ArrayList<ModelAddresses> mlist;
    private SP_Main sharedPref;
    private final ItemClick<ModelAddresses> mClick;

    /**
     * -1 means no row is selected: positions start at 0, so no bind matches it.
     */
    private int mSelectedItem = -1;

    /**
     * One flag for the whole list, not one per row. After any selection, the next tap on any row,
     * even a different one, clears it and reports that row's index with null.
     */
    private boolean isSelectable=true;



    public AdapterAddresses(ActivityAddress activityAddress, ArrayList<ModelAddresses> mlist, ItemClick<ModelAddresses> mClick) {
        this.activityAddress = activityAddress;
        this.mlist = mlist;
        this.mClick = mClick;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(activityAddress.getLayoutInflater().inflate(R.layout.adapter_addresses, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        final ModelAddresses address = mlist.get(i);

        myViewHolder.mAddress.setText(String.format("%s", address.getAddress1()));
        myViewHolder.mCountry.setText(String.format("%s", address.getAddressDescription()));
        myViewHolder.mCity.setText(String.format("%s", address.getCity()) + ", " + String.format("%s", address.getCountry()));

        // sharedPref is set in the MyViewHolder constructor, which runs before this holder is ever
        // bound, so it is non-null here. Any language other than English gets the Arabic delete
        // label.
        if(!sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
            myViewHolder.mBtnDel.setText("حذف العنوان");

        }
        // First tap selects the address, the next tap clears the selection
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isSelectable) {
                    isSelectable=false;
                    mSelectedItem = i;
                    // Rows are rebound on the next layout pass, not inside this call. So SP_Main
                    // receives the new address only after ondel below has returned.
                    notifyDataSetChanged();
                    mClick.ondel(i,mlist.get(i));

                }else {

                    isSelectable = true;
                    myViewHolder.mImgSelectes.setVisibility(View.GONE);
                    // No row is selected any more, so no rebind ticks one or stores its address.
                    mSelectedItem = -1;
                    notifyDataSetChanged();
                    mClick.ondel(i, null);
                }
            }
        });
        // Runs on every bind of the selected row, including rebinds from scrolling, so SP_Main is
        // rewritten each time that row is shown.
        if(mSelectedItem==i)
        {
            myViewHolder.mImgSelectes.setVisibility(View.VISIBLE);
            sharedPref.setAddress(address.getAddress1());
            sharedPref.setlat(address.getLatitude());
            sharedPref.setlng(address.getLongitude());
        }else {
            myViewHolder.mImgSelectes.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mAddress, mCity, mCountry;
        Button mBtnDel;
        ImageView mImgSelectes;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Sets the adapter-wide field each time a holder is made; onBindViewHolder relies on
            // this having happened.
            sharedPref=SP_Main.getInstance(activityAddress);
            mAddress = itemView.findViewById(R.id.address);
            mCity = itemView.findViewById(R.id.city);
            mCountry = itemView.findViewById(R.id.country);
            mBtnDel = itemView.findViewById(R.id.btn_del);
            mImgSelectes=itemView.findViewById(R.id.img);


            mBtnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Index -1 marks a delete, which keeps it apart from the selection reports,
                    // since those pass positions of 0 or more.
                    mClick.ondel(-1, mlist.get(getAdapterPosition()));
                }
            });


        }
    }

    public static class PassData {
        public static String lang;
        public static String lat;
    }
}
