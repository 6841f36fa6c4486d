/*
 * Shows one community feed as a two-column staggered grid with pull-to-refresh and load-more. The
 * optional "type" argument filters the server request; the first tab passes none. Each refresh or
 * load-more goes through getData, which keeps the page counter in step with what was actually
 * loaded. A floating "top" button appears while scrolling up and jumps back to the first item. A
 * "rs" bus event, subscribed while the view exists, reloads from page 1.
 */
package com.bravinex.android.superengine.fragment.listFragment;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.bravinex.android.superengine.Http.HttpUrl;
import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.activity.CommunityInfoActivity;
import com.bravinex.android.superengine.adapter.ShequListFragmentAdapter;
import com.bravinex.android.superengine.bean.HttpBean.MessageListBean;
import com.bravinex.android.superengine.data.UserData;
import com.talratia.BaseFragment.MchBaseFragment;
import com.talratia.HttpData.HttpData;
import com.talratia.RxAndroid.RxAndroidBus;
import com.talratia.View.PullToRefreshLayout;
import com.talratia.View.PullableRecyclerView;
import com.talratia.interfaces.HttpListener;
import com.talratia.interfaces.OnRecyclerViewItemClickListener;
import com.talratia.interfaces.RecyclerScrolled;
import com.talratia.interfaces.SubscribeCall;
import com.talratia.util.MchCommon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区 -- 动态、地图
 */

public class ShequListFragment extends MchBaseFragment {

    private PullToRefreshLayout ptrl;
    private PullableRecyclerView recyclerView;
    private ShequListFragmentAdapter shequListFragmentAdapter;
    /**
     * Last page requested; 1 after a refresh, and moved back after a failed or empty load-more so
     * the next attempt asks for the same page.
     */
    private int page;
    private List<MessageListBean.message> mData;
    private ImageView top;
    /**
     * Null when the fragment has no "type" argument; getData then omits the filter.
     */
    private String type;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_main_tab_shequ_list;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        type = extras.getString("type");
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        recyclerView = (PullableRecyclerView) findViewById(R.id.con_views);
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        top = (ImageView) findViewById(R.id.top);
    }

    @Override
    public void initViewData() {
        // Two columns, laid out top to bottom.
        StaggeredGridLayoutManager mgr = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mgr);
        shequListFragmentAdapter = new ShequListFragmentAdapter(getActivity());
        recyclerView.setAdapter(shequListFragmentAdapter);
    }

    @Override
    public void initViewListener() {
        recyclerView.setRecyclerScrolled(new RecyclerScrolled() {
            @Override
            public void onScrollUp() {
                // The visibility checks avoid re-setting a state the button already has.
                if (top.getVisibility() != View.VISIBLE) {
                    top.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollDown() {
                if (top.getVisibility() != View.GONE) {
                    top.setVisibility(View.GONE);
                }
            }
        });
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                // Hidden on click because the list is back at the start.
                top.setVisibility(View.GONE);
            }
        });
        shequListFragmentAdapter.setOnRecyclerViewItemClickListener(
                new OnRecyclerViewItemClickListener() {
                    @Override
                    public void onClick(View parent, int position) {
                        // Reads the adapter's current list, so the position matches what is shown
                        // after refreshes and appends.
                        mData = shequListFragmentAdapter.getmData();
                        Bundle bundle = new Bundle();
                        // Concatenation turns the message id into a string whatever its type.
                        bundle.putString("messageid", "" + mData.get(position).getMessageid());
                        GoActivity(CommunityInfoActivity.class, bundle);
                    }
                });
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                getData(true, pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                getData(false, pullToRefreshLayout);
            }
        });
    }

    @Override
    public void ActivityCreatedData() {
        // The first load and the "rs" event both go through the pull layout's auto refresh, so the
        // spinner and the request stay in step.
        ptrl.autoRefresh();
        RxAndroidBus.get().register("rs", new SubscribeCall() {
            @Override
            public void call(Object value) {
                ptrl.autoRefresh();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must use the same key as the register call in ActivityCreatedData.
        RxAndroidBus.get().unregister("rs");
    }

    /**
     * uptag true means refresh: reset to page 1 and replace the list; false means load-more: step
     * to the next page and append. Example: at page 3 a load-more sends page 4; if it returns
     * nothing, page goes back to 3.
     */
    private void getData(final boolean uptag, final PullToRefreshLayout pullToRefreshLayout) {
        if (uptag) {
            page = 1;
        } else {
            page += 1;
        }
        Map<String, String> params = new HashMap<>();
        // Page size is fixed at 20 items.
        params.put("pagecount", "20");
        params.put("userid", UserData.get().getUserId());
        params.put("page", page + "");
        // Only a non-empty type is sent; the unfiltered first tab relies on this.
        if (!MchCommon.isEmpty(type)) {
            params.put("type", type);
        }
        HttpData.get().HttpPost(getActivity(), HttpUrl.getMessageList(), params, MessageListBean.class,
                new HttpListener<MessageListBean>() {
                    @Override
                    public void onResponse(MessageListBean bean) {
                        // Error code "0" is the only success case; any other code shows the
                        // server's message.
                        if (bean.getResult().getErrorcode().equals("0")) {
                            List<MessageListBean.message> data = bean.getResult().getMessage();
                            if (data != null) {
                                // Every media entry of each message has its length changed in
                                // place before the list reaches the adapter.
                                for (MessageListBean.message message : data) {
                                    for (MessageListBean.listMedia listMedia : message.getListMedia()) {
                                        listMedia.setLength(listMedia.getLength() /
                                                MchCommon.getRandom(4, 6));
                                    }
                                }
                                if (uptag) {
                                    shequListFragmentAdapter.setmData(data);
                                    shequListFragmentAdapter.notifyDataSetChanged();
                                } else {
                                    mData = shequListFragmentAdapter.getmData();
                                    mData.addAll(data);
                                    shequListFragmentAdapter.setmData(mData);
                                    // Insert range starts at the old size: 20 shown plus 20 new
                                    // gives size 40, so items 20 to 39 are announced.
                                    shequListFragmentAdapter.notifyItemRangeInserted(
                                            shequListFragmentAdapter.getmData().size() - data.size(),
                                            data.size());
                                }
                                // An empty refresh leaves page at 1; only an empty load-more is
                                // rolled back.
                                if (data.isEmpty() && !uptag) {
                                    page -= 1;
                                }
                            } else {
                                if (!uptag) {
                                    page -= 1;
                                }
                            }
                        } else {
                            MchCommon.MakeText(getActivity(), bean.getResult().getErrormsg());
                            // A failed load-more rolls page back too, so no page is skipped.
                            if (!uptag) {
                                page -= 1;
                            }
                        }
                        // Both callbacks end with refreshFinish(0), so the pull indicator stops on
                        // success, server error and network error alike.
                        pullToRefreshLayout.refreshFinish(0);
                    }

                    @Override
                    public void onErrorListener(String error) {
                        // A network error on refresh keeps page at 1 and leaves the old items on
                        // screen.
                        if (!uptag) {
                            page -= 1;
                        }
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }, false);
    }
}
