/*
 * Shows the community tab: a scrollable tab strip above a ViewPager whose pages are three
 * ShequListFragment instances. The views and adapter are set up first with no pages; gerData()
 * then runs an MchRxAsyncTask that builds the titles and fragments and hands both lists to
 * ViewPageFragmentAdapter on the UI callback. A "LoginOut" bus event is subscribed while the view
 * exists and opens StartLoginActivity.
 */
package com.bravinex.android.superengine.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.activity.StartLoginActivity;
import com.bravinex.android.superengine.adapter.ViewPageFragmentAdapter;
import com.bravinex.android.superengine.fragment.listFragment.ShequListFragment;
import com.talratia.BaseFragment.MchBaseFragment;
import com.talratia.RxAndroid.MchRxAsyncTask;
import com.talratia.RxAndroid.RxAndroidBus;
import com.talratia.interfaces.SubscribeCall;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面下的 社区
 */

public class Main_Tab_Shequ_Fragment extends MchBaseFragment {

    private ScrollIndicatorView indicator;
    private IndicatorViewPager indicatorViewPager;
    private ViewPager mViewPager;
    private ViewPageFragmentAdapter viewPageFragmentAdapter;
    /**
     * Child fragment manager, so the page fragments are owned by this fragment rather than the
     * activity; it must be set by initData before initViewData builds the adapter.
     */
    private FragmentManager fm;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_main_tab_shequ;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.loading_layout);
    }

    @Override
    public void initData() {
        fm = getChildFragmentManager();
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        indicator = (ScrollIndicatorView) findViewById(R.id.tab_indicator);
    }

    @Override
    public void initViewData() {
        // The adapter starts with no pages; gerData() fills it later.
        viewPageFragmentAdapter = new ViewPageFragmentAdapter(getActivity(), fm);
        // The last argument, 4, is the bar's height.
        indicator.setScrollBar(new ColorBar(getActivity(), getActivity().getResources().getColor(R.color.tab_line),
                4));
        int selectColorId = R.color.main_tab_on;
        int unSelectColorId = R.color.main_tab_off;
        indicator.setOnTransitionListener(
                new OnTransitionTextListener().setColorId(getActivity(), selectColorId, unSelectColorId));
        // With only three pages, a limit of 7 keeps every page alive while swiping between tabs.
        mViewPager.setOffscreenPageLimit(7);
        indicator.setSplitAuto(true);
        indicatorViewPager = new IndicatorViewPager(indicator, mViewPager);
        indicatorViewPager.setAdapter(viewPageFragmentAdapter);

    }

    @Override
    public void initViewListener() {
    }

    @Override
    public void ActivityCreatedData() {
        register();
        // The tab list is loaded after the "LoginOut" subscription is in place.
        gerData();
    }

    private void register() {
        RxAndroidBus.get().register("LoginOut", new SubscribeCall() {

            @Override
            public void call(Object value) {
                GoActivity(StartLoginActivity.class, true);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes register(); the event name must match the one used there.
        RxAndroidBus.get().unregister("LoginOut");
    }

    /**
     * Tab titles; entry i labels listfragment entry i.
     */
    private List<String> topData;
    private List<Fragment> listfragment;

    /**
     * Only topData and listfragment are shared between the task's callbacks; each run replaces
     * them.
     */
    private void gerData() {
        new MchRxAsyncTask<String>(getActivity(), false) {

            @Override
            public void invokeOnStart() {
                // New lists on every run, so a retry from the error view does not append a second
                // set of tabs to the old ones.
                topData = new ArrayList<>();
                listfragment = new ArrayList<>();
                ShowLoading(true, null);
            }

            @Override
            public String invokeOnThread() {
                topData.add("全部");
                topData.add("动态");
                topData.add("地图");

                // The first page gets no arguments, so its list requests carry no type filter.
                listfragment.add(new ShequListFragment());
                Bundle bundle_dongtai = new Bundle();
                // "0" and "1" are sent as the request's type parameter by
                // ShequListFragment.getData.
                bundle_dongtai.putString("type", "0");
                ShequListFragment shequListFragment_dt = new ShequListFragment();
                shequListFragment_dt.setArguments(bundle_dongtai);
                listfragment.add(shequListFragment_dt);

                Bundle bundle_ditu = new Bundle();
                bundle_ditu.putString("type", "1");
                ShequListFragment shequListFragment_ditu = new ShequListFragment();
                shequListFragment_ditu.setArguments(bundle_ditu);
                listfragment.add(shequListFragment_ditu);

                // The result value is unused; invokeOnUi reads the fields instead.
                return "";
            }

            @Override
            public void invokeOnUi(String data) {
                viewPageFragmentAdapter.setFragmentlist(listfragment);
                viewPageFragmentAdapter.setForTablist(topData);
                // Titles and fragments must be set together before notifying, since the adapter
                // pairs them by index.
                viewPageFragmentAdapter.notifyDataSetChanged();
            }

            @Override
            public void invokeONCompleted() {
                ShowLoading(false, null);
            }

            @Override
            public void invokeONError() {
                ShowError(true, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry reruns the whole task, starting again from invokeOnStart.
                        gerData();
                    }
                });
            }
        };
    }
}
