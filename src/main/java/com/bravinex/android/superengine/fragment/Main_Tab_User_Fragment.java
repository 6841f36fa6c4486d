/*
 * Shows the user tab: the signed-in user's avatar and alias above a fixed four-row menu, plus a
 * settings button. initViewData builds the menu rows from two parallel arrays and reads the user
 * once from UserData; initViewListener wires the settings icon to SettingActivity.
 */
package com.bravinex.android.superengine.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.activity.MyApplication;
import com.bravinex.android.superengine.activity.SettingActivity;
import com.bravinex.android.superengine.adapter.MainUserAdapter;
import com.bravinex.android.superengine.bean.DbBean.MyUserBean;
import com.bravinex.android.superengine.bean.TabUserBean;
import com.bravinex.android.superengine.data.UserData;
import com.talratia.BaseFragment.MchBaseFragment;
import com.talratia.View.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面下的 用户
 */

public class Main_Tab_User_Fragment extends MchBaseFragment {

    private CircleImageView tab_user_image;
    private ListView user_list;
    private ImageView tab_user_setting;
    private MainUserAdapter mainUserAdapter;
    private TextView tab_user_name;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_main_tab_user;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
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
        tab_user_image = (CircleImageView) findViewById(R.id.tab_user_image);
        user_list = (ListView) findViewById(R.id.user_list);
        tab_user_setting = (ImageView) findViewById(R.id.tab_user_setting);
        tab_user_name = (TextView) findViewById(R.id.tab_user_name);
    }

    @Override
    public void initViewData() {
        mainUserAdapter = new MainUserAdapter(getActivity());
        String[] title = {"我的动态", "我的地图", "时空数据", "我的收藏"};
        // Must stay the same length and order as title: the loop indexes icons by title.length, so
        // a shorter array throws ArrayIndexOutOfBoundsException and a reordered one mismatches
        // icons and labels.
        int[] icons = {R.mipmap.my_icon_pulish, R.mipmap.my_icon_map,
                R.mipmap.my_icon_date, R.mipmap.my_icon_coll};
        List<TabUserBean> mData = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            TabUserBean bean = new TabUserBean();
            bean.setSetting_ico(icons[i]);
            bean.setSetting_name(title[i]);
            mData.add(bean);
        }
        mainUserAdapter.setmData(mData);
        user_list.setAdapter(mainUserAdapter);

        // Read once when the views are filled, so later profile changes show only after the view
        // is rebuilt.
        MyUserBean myUserBean = UserData.get().getUserInfo();
        // With no stored user, the avatar and name keep whatever the layout shows.
        if (myUserBean != null) {
            MyApplication.myApplication.ShowImage(getActivity(), tab_user_image, myUserBean.getAvatar(),
                    R.mipmap.my_user);
            tab_user_name.setText(myUserBean.getAliasname());
        }
    }

    @Override
    public void initViewListener() {
        tab_user_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoActivity(SettingActivity.class);
            }
        });
    }

    @Override
    public void ActivityCreatedData() {

    }

}
