/*
 * Shows a payment schedule as a single-column RecyclerView backed by a list of JSON rows. onCreate
 * fills the list before the view exists, and onViewCreated later hands that same list to a
 * PayPlanAdapter. This relies on the lifecycle calling onCreate before onViewCreated, and on
 * recycler_view being bound by then.
 */
package cn.midaria.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.R;
import cn.midaria.adapter.PayPlanAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class PayPlanFragment extends BaseFragment {
    private PayPlanAdapter adapter;
    /**
     * Created together with the fragment, so it exists before onCreate fills it; the adapter
     * receives this same list object.
     */
    private ArrayList<JSONObject> payPlans = new ArrayList<>();
    @BindView(R.id.tv_first_payment)
    TextView tv_first_payment;

    @BindView(R.id.tv_installment_payment)
    TextView tv_installment_payment;

    @BindView(R.id.tv_insurance_premium)
    TextView tv_insurance_premium;

    @BindView(R.id.tv_compulsory_insurance)
    TextView tv_compulsory_insurance;

    @BindView(R.id.tv_total)
    TextView tv_total;

    @BindView(R.id.tv_month_total)
    TextView tv_month_total;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay_plan;
    }
    /**
     * The bundle becomes the fragment's arguments, which the system keeps when it recreates the
     * fragment.
     */
    public static PayPlanFragment newInstance(Bundle bundle){
        PayPlanFragment fragment=new PayPlanFragment();
        fragment.setArguments(bundle);
        return fragment;

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Builds months 1 to 12, where money is i%2*1000: i=0 gives month 1 with 0, and i=1 gives
        // month 2 with 1000, alternating from there. insurance is the string "200" in every row.
        for (int i = 0; i < 12; i++) {
            try {
                JSONObject object=new JSONObject();
                object.put("month",i+1);
                object.put("money",i%2 * 1000);
                object.put("insurance", "200");
                payPlans.add(object);

            } catch (Exception e) {
                // A failed put ends the loop, and only the rows added before it are kept.
                break;
            }

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A grid with span count 1 places one row per line, so it acts as a vertical list.
        recycler_view.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        adapter = new PayPlanAdapter(getActivity(),payPlans);
        recycler_view.setAdapter(adapter);
    }

}
