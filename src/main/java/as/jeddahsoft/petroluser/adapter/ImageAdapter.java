/*
 * Feeds a ViewPager with one page per entry in links. Each page inflates the layout from layouts
 * at the same index and loads the drawable resource id from links into the page's img view with
 * Picasso. Pages are added to the container when created and removed when destroyed. The page view
 * itself serves as the key object.
 */
package as.jeddahsoft.petroluser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.SP_Main;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private SP_Main sp_main;
    private int [] layouts;
    private String link;
    private ArrayList<Integer> links;
    private Context context;
    /**
     * Rebuilt on each instantiateItem, so it refers only to the most recently created page.
     */
    private ImageView []img;
    public ImageAdapter(SP_Main sp_main, int[] layouts, String link, ArrayList<Integer> links, Context context) {
        this.sp_main = sp_main;
        this.layouts = layouts;
        this.link = link;
        this.links = links;
        this.context = context;
    }


    @Override
    public int getCount() {
        return links.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Holds because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Indexes layouts by position, so layouts needs at least as many entries as links.
        View itemView = inflater.inflate(layouts[position], container, false);
        // All six entries are the same img view of this page, so the first serves every position.
        img = new ImageView[]{
                itemView.findViewById(R.id.img), itemView.findViewById(R.id.img), itemView.findViewById(R.id.img), itemView.findViewById(R.id.img), itemView.findViewById(R.id.img), itemView.findViewById(R.id.img)
        };


        Picasso.get()
                .load(links.get(position))
                .into(img[0]);
        container.addView(itemView);
        return itemView;

    }

    @Override
    public void destroyItem(@NonNull ViewGroup collection, int position, @NonNull Object view) {
        // Removes the same view that instantiateItem returned as the key for this position.
        collection.removeView((View) view);
    }


}
