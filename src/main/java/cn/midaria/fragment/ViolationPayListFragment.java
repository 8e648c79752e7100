/*
 * Shows a paged list of reserve fee records for the logged-in user in a pull-to-refresh XListView.
 * onViewCreated wires up the list and triggers onRefresh. Refresh and load-more both go through
 * loadRecords, whose callback uses the page number in the response to decide whether to replace or
 * append rows and whether more pages can be pulled.
 */
package cn.midaria.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.adapter.RecordReserveAdapter;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.FeeRecordInfo;
import cn.midaria.model.response.EcPage;
import cn.midaria.UserSession;
import cn.midaria.callback.ApiCallback;
import cn.midaria.widget.xlistview.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViolationPayListFragment extends BaseFragment implements XListView.OnXListViewListener {
    /**
     * The arguments Bundle is empty; the fragment reads none.
     */
    public static ViolationPayListFragment newInstance() {
        ViolationPayListFragment fragment = new ViolationPayListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.lv_records)
    XListView listView;
    private RecordReserveAdapter adapter;
    /**
     * Last page shown, taken from the server response rather than from the request.
     */
    private int currentPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reserve_transaction_record;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new RecordReserveAdapter(getActivity());
        // Load-more stays off until a response reports a next page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Reset before the request, so the next load-more continues from page 1.
        currentPage = 1;
        loadRecords(1);
    }

    @Override
    public void onLoadMore() {
        // For example, after page 2 has loaded this requests page 3. If that fails, currentPage is
        // unchanged, so the next pull asks for page 3 again.
        loadRecords(currentPage + 1);
    }

    private void loadRecords(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("customerId", UserSession.getInstance().getUserId());
        map.put("flag", "2");
        map.put("currentPage", page + "");
        MyApplication.getComponents().fetchReserveRecords(getActivity(), map, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                EcPage response = (EcPage) data;
                if (response != null) {
                    List<FeeRecordInfo> records = response.getList();
                    // Page 1 replaces the rows, so a refresh drops old data; any later page is
                    // appended.
                    if (response.getCurrentPage() == 1) {
                        adapter.resetItems(records);
                    } else {
                        adapter.addNewItems(records);
                    }
                    currentPage = response.getCurrentPage();
                    // Hides load-more once the last page is reached.
                    listView.setPullLoadEnable(response.hasNextPage());
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // Errors and server messages only stop the spinners; the rows and currentPage stay
                // as they were.
                listView.stopRefresh();
                listView.stopLoadMore();
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        }, EcPage.class);
    }
}
