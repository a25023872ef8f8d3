/*
 * Hosts the order history screen: a ViewPager with a pending tab and a completed tab, titled from
 * string resources in English or with Arabic text otherwise. The nav icon reports "0" to the host
 * activity through OnDataPass, which onAttach takes from the context, so that activity must
 * implement the interface.
 */
package as.jeddahsoft.petroluser.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.SP_Main;
import as.jeddahsoft.petroluser.adapter.ViewPagerAdapter;

import com.google.android.material.tabs.TabLayout;

public class FragmentOrderHistory extends Fragment {

    private TabLayout mTabLayout;
    private ImageView imgNav;
    OnDataPass dataPasser;
    TextView imgNav2;
    private ViewPager mViewPager;
    SP_Main sharedPre;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_order_history, container, false);

        // Created before setupViewPager, which reads the stored language to pick the tab titles.
        sharedPre = new SP_Main(getActivity());

        mTabLayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.viewpager);
        imgNav2=view.findViewById(R.id.imgNav2);
        setupViewPager(mViewPager);
        imgNav = view.findViewById(R.id.imgNav);
        imgNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataPasser.onDataPass("0");

            }
        });
        if ( sharedPre.getAppLanguage().equalsIgnoreCase("English")){

        }else {
            imgNav2.setText("تاريخ الطلب");

        }


        return view;
    }

    public interface OnDataPass {
        public void onDataPass(String data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException at attach time if the host activity does not
        // implement OnDataPass.
        dataPasser = (OnDataPass) context;
    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager owns the tab fragments, so they are nested in this fragment
        // rather than managed by the activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        if ( sharedPre.getAppLanguage().equalsIgnoreCase("English")){
            adapter.addFrag(new FragmentPendingOrder(), getActivity().getResources().getString(R.string.pending));
            adapter.addFrag(new FragmentComplete(), getActivity().getResources().getString(R.string.complete));

        }else {
            adapter.addFrag(new FragmentPendingOrder(),  "قيد الانتظار");
            adapter.addFrag(new FragmentComplete(), "اكتمال");

        }
        viewPager.setAdapter(adapter);
        // Called after setAdapter; the TabLayout builds one tab per page, in the order the pages
        // were added, taking titles from the adapter's page titles.
        mTabLayout.setupWithViewPager(mViewPager);

    }
}
