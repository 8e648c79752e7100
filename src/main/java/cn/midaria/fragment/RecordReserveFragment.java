/*
 * Shows the user's reserve balance records in a paged pull-to-refresh list. onViewCreated wires
 * the adapter and requests page 1 through onRefresh. Each request sends the session's user id, a
 * flag and the page number. A response for page 1 replaces the items, and any later page is
 * appended. The server's current page is then saved for the next load-more, and load-more is
 * turned on or off by hasNextPage.
 */
package cn.midaria.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.adapter.ReserveRecordAdapter;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.BalanceRecord;
import cn.midaria.model.response.ReserveRecordResult;
import cn.midaria.UserSession;
import cn.midaria.widget.xlistview.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordReserveFragment extends BaseFragment implements XListView.OnXListViewListener {

    @BindView(R.id.lv_records)
    XListView listView;

    private ReserveRecordAdapter adapter;
    /**
     * The last page the server reported as current; load-more requests the page after it.
     */
    private int page = 1;

    public static RecordReserveFragment newInstance() {
        RecordReserveFragment fragment = new RecordReserveFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reserve_transaction_record;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ReserveRecordAdapter(getActivity());
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Reset before the request, so a load-more fired before the response arrives asks for page
        // 2.
        page = 1;
        loadRecords(1);
    }

    @Override
    public void onLoadMore() {
        loadRecords(page + 1);
    }

    private void loadRecords(int pNum) {
        Map<String, String> map = new HashMap<>();
        map.put("customerId", UserSession.getInstance().getUserId());
        // The flag is always sent as "0", and the page number is sent as a decimal string.
        map.put("flag", String.valueOf(0));
        map.put("currentPage", pNum + "");

        MyApplication.getComponents().fetchReserveRecords(getActivity(), map, new ApiCallback() {

            @Override
            public void onSuccess(BaseResponse data) {
                ReserveRecordResult response = (ReserveRecordResult) data;
                if (response != null) {
                    List<BalanceRecord> records = response.getList();
                    // The page number in the response decides whether to replace or append, not
                    // pNum.
                    if (response.getCurrentPage() == 1) {
                        adapter.resetItems(records);
                    } else {
                        adapter.addNewItems(records);
                    }
                    page = response.getCurrentPage();
                    // Load-more is turned off once the server reports no next page.
                    listView.setPullLoadEnable(response.hasNextPage());
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                // A server message or a failure only stops the indicators. The items and page stay
                // as they were.
                listView.stopRefresh();
                listView.stopLoadMore();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        }, ReserveRecordResult.class);
    }
}
