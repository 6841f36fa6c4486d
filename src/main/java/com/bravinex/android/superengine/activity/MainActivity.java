/*
 * Runs the app's main screen: a side drawer, a four-page pager driven only by a bottom radio
 * group, and an animated add panel whose four buttons slide out over a dimming background. The
 * base activity's hooks supply the layout, look up views, build the drawer toggle and pager, then
 * attach listeners. initViewData and initViewListener use fields that initView fills, so initView
 * has to run before them. AnimatorTag is shared by the open and close handlers, the back key and
 * the four panel buttons, so the panel opens only while closed and closes only once fully open.
 */
package com.bravinex.android.superengine.activity;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.adapter.ViewPageAdapter;
import com.bravinex.android.superengine.data.UserData;
import com.bravinex.android.superengine.fragment.Main_Tab_Shequ_Fragment;
import com.bravinex.android.superengine.fragment.Main_Tab_Tongxunlu_Fragment;
import com.bravinex.android.superengine.fragment.Main_Tab_User_Fragment;
import com.bravinex.android.superengine.fragment.Main_Tab_Xiaoxi_Fragment;
import com.bravinex.android.superengine.interfaces.AnimatorCall;
import com.bravinex.android.superengine.model.MainTabAnimator;
import com.talratia.BaseActivity.MchBaseActivity;
import com.talratia.View.CircleImageView;
import com.talratia.util.ActivityTool;
import com.talratia.util.MchCommon;
import com.talratia.util.MchDensityUtils;
import com.talratia.util.MchScreenUtils;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends MchBaseActivity {

    private DrawerLayout drawer;
    NavigationView navigationView;
    private SViewPager viewPager;
    private ViewPageAdapter viewPageAdapter;
    private RadioGroup main_tab_bottom;
    private ImageView main_tab_add, main_tab_add_visible;
    private TextView main_tab_add_tie, main_tab_add_path, main_tab_add_video, main_tab_add_map;
    private RelativeLayout main_add_bg;
    private CircleImageView left_userimage;
    /**
     * True only from the moment the open handler's end callback starts the button slides until the
     * close handler's last callback finishes; both click handlers check it before doing anything.
     */
    private boolean AnimatorTag;//主页加号动画,是否是打开的
    /**
     * Target Y positions for the slides: Y1 for the post, path and video buttons, Y2 for the map
     * button; both are set in initViewData.
     */
    private int Y1, Y2;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected boolean isBackPressed() {
        return false;
    }

    @Override
    protected boolean isToolbars() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    public void initData() {
        // The panel starts closed, so the first tap on main_tab_add opens it and a tap on
        // main_tab_add_visible does nothing.
        AnimatorTag = false;
    }

    @Override
    public void initView() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        viewPager = (SViewPager) findViewById(R.id.main_viewPager);
        main_tab_bottom = (RadioGroup) findViewById(R.id.main_tab_bottom);
        main_tab_add = (ImageView) findViewById(R.id.main_tab_add);
        main_tab_add_tie = (TextView) findViewById(R.id.main_tab_add_tie);
        main_tab_add_path = (TextView) findViewById(R.id.main_tab_add_path);
        main_tab_add_video = (TextView) findViewById(R.id.main_tab_add_video);
        main_tab_add_map = (TextView) findViewById(R.id.main_tab_add_map);
        main_tab_add_visible = (ImageView) findViewById(R.id.main_tab_add_visible);
        main_add_bg = (RelativeLayout) findViewById(R.id.main_add_bg);
        // The avatar view lives in header 0 of the NavigationView, not in the activity layout, so
        // it is looked up through that header.
        left_userimage = (CircleImageView) navigationView.getHeaderView(0)
                .findViewById(R.id.left_userimage);
    }

    @Override
    public void initViewData() {
        //开始移动的Y坐标
        int Height = MchScreenUtils.getScreenHeight(this);
        // Example: a 1920 px screen gives Y1 = 960; if dp2px returns 450 for 150, Y2 = 510, so the
        // map button goes higher than the others.
        Y1 = Height / 2;
        Y2 = Y1 - MchDensityUtils.dp2px(this, 150);
        // 打开侧滑动画 监听
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                MainActivity.this, drawer, mToolbar, R.string
                .navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The title is reset only on open; closing keeps whatever title was set while the
                // drawer was shown.
                setTitle(getString(R.string.app_name));
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

            }
        };
        toggle.setDrawerIndicatorEnabled(true);
        drawer.addDrawerListener(toggle);
        // syncState makes the indicator match the drawer's current open or closed state.
        toggle.syncState();
        // 设置viewpage
        List<Fragment> listfragment = new ArrayList<>();
        // List order fixes the page indexes 0 to 3 that the bottom-tab listener and onPageSelected
        // rely on.
        listfragment.add(new Main_Tab_Shequ_Fragment());
        listfragment.add(new Main_Tab_Xiaoxi_Fragment());
        listfragment.add(new Main_Tab_Tongxunlu_Fragment());
        listfragment.add(new Main_Tab_User_Fragment());
        viewPageAdapter = new ViewPageAdapter(getSupportFragmentManager(), listfragment);
        // Swiping is turned off, so pages change only through setCurrentItem in the bottom-tab
        // listener.
        viewPager.setCanScroll(false);
        // With four pages, a limit of 4 keeps every fragment alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(viewPageAdapter);
        setTitle(getString(R.string.main_tab_sq));
    }

    @Override
    public void ActivityCreatedData() {

    }

    @Override
    public void initViewListener() {
        //加载用户信息
        if (UserData.get().isUserLogin()) {
            // Only a logged-in user's avatar is loaded; otherwise the header keeps the image from
            // its layout.
            MyApplication.myApplication.ShowImage(MainActivity.this, left_userimage, UserData.get().getUserInfo().getAvatar(), R.mipmap.my_user);
        }
        // 背景拦截点击事件
        main_add_bg.setOnClickListener(new View.OnClickListener() {
            // An empty listener still makes the background clickable, so taps on the dimmed area
            // are consumed instead of reaching the pager below, and they do not close the panel.
            @Override
            public void onClick(View view) {
            }
        });
        //侧滑动，点击监听
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Every item sets the title; the empty switch means a selection changes
                        // nothing else.
                        setTitle(menuItem.getTitle());
                        switch (menuItem.getItemId()) {

                        }
                        //点击后关闭侧滑菜单
                        if (drawer.isDrawerOpen(GravityCompat.START)) {
                            drawer.closeDrawer(GravityCompat.START);
                        }
                        // Returning true tells NavigationView to show the item as selected.
                        return true;
                    }
                });
        //viewpage滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Index 3 is the Main_Tab_User_Fragment page, the one shown without the toolbar.
                if (position == 3) {
                    mToolbar.setVisibility(View.GONE);
                } else {
                    mToolbar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //底部按钮点击事件
        main_tab_bottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.main_tab_shequ:
                        setTitle(getString(R.string.main_tab_sq));
                        // Passing false makes the pager jump straight to the page with no scroll
                        // animation.
                        viewPager.setCurrentItem(0, false);
                        break;
                    case R.id.main_tab_xiaoxi:
                        setTitle(getString(R.string.main_tab_xx));
                        viewPager.setCurrentItem(1, false);
                        break;
                    case R.id.main_tab_txl:
                        setTitle(getString(R.string.main_tab_txl));
                        viewPager.setCurrentItem(2, false);
                        break;
                    case R.id.main_tab_user:
                        setTitle(getString(R.string.main_tab_user));
                        viewPager.setCurrentItem(3, false);
                        break;
                }
            }
        });
        //关闭add
        main_tab_add_visible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while AnimatorTag is false, including while the open animation
                // is still running.
                if (AnimatorTag) {
                    MainTabAnimator.get().doAnimateModel(main_tab_add, MainTabAnimator.rotation, -45.0f, 0f, null);
                    MainTabAnimator.get().doAnimateModel(main_tab_add_visible, MainTabAnimator.rotation, -90.0f, -45F, new AnimatorCall() {
                        @Override
                        public void onAnimationEnd() {
                            // The slides start only in the callback of the main_tab_add_visible
                            // rotation; the map button's slide carries the final callback, so
                            // hiding and the flag reset wait on it.
                            MainTabAnimator.get().doAnimateCloseY(main_tab_add_tie, Y1, null);
                            MainTabAnimator.get().doAnimateCloseY(main_tab_add_path, Y1, null);
                            MainTabAnimator.get().doAnimateCloseY(main_tab_add_video, Y1, null);
                            MainTabAnimator.get().doAnimateCloseY(main_tab_add_map, Y2, new AnimatorCall() {
                                @Override
                                public void onAnimationEnd() {
                                    main_tab_add_visible.setVisibility(View.GONE);
                                    main_add_bg.setVisibility(View.GONE);
                                    // The background is hidden first and then its alpha runs from
                                    // 1 to 0; the open handler runs it from 0 to 1 again.
                                    MainTabAnimator.get().doAnimateModel(main_add_bg, MainTabAnimator.alpha, 1.0f, 0f, null);
                                    // The flag is cleared only when the slides finish, so a new
                                    // open cannot begin while the buttons are still moving.
                                    AnimatorTag = false;
                                }
                            });
                        }
                    });
                }

            }
        });
        //打开add
        main_tab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AnimatorTag) {
                    // Both views are made visible before their animations start, so the rotation
                    // and fade can be seen.
                    main_tab_add_visible.setVisibility(View.VISIBLE);
                    main_add_bg.setVisibility(View.VISIBLE);
                    MainTabAnimator.get().doAnimateModel(main_tab_add_visible, MainTabAnimator.rotation, 0f, -90F, null);
                    MainTabAnimator.get().doAnimateModel(main_add_bg, MainTabAnimator.alpha, 0.0f, 1f, null);
                    MainTabAnimator.get().doAnimateModel(main_tab_add, MainTabAnimator.rotation, 0f, -45.0f, new AnimatorCall() {
                        @Override
                        public void onAnimationEnd() {
                            MainTabAnimator.get().doAnimateOpenY(main_tab_add_tie, Y1);
                            MainTabAnimator.get().doAnimateOpenY(main_tab_add_path, Y1);
                            MainTabAnimator.get().doAnimateOpenY(main_tab_add_video, Y1);
                            MainTabAnimator.get().doAnimateOpenY(main_tab_add_map, Y2);
                            // Setting the flag after the slides are started is what lets the close
                            // handler act from now on.
                            AnimatorTag = true;
                        }
                    });
                }
            }
        });
        //添加帖子点击事件
        main_tab_add_tie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // performClick runs the close handler, which collapses the panel only if
                // AnimatorTag is true; the new activity starts at once without waiting for the
                // animation.
                main_tab_add_visible.performClick();
                GoActivity(MainAddNewsActivity.class);
            }
        });
        //添加路径按钮监听
        main_tab_add_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_tab_add_visible.performClick();
                // The path button opens the same activity as the post button.
                GoActivity(MainAddNewsActivity.class);
            }
        });
        //添加视频按钮监听
        main_tab_add_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_tab_add_visible.performClick();
                // The video button also opens MainAddNewsActivity.
                GoActivity(MainAddNewsActivity.class);
            }
        });
        //添加地图按钮监听
        main_tab_add_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_tab_add_visible.performClick();
                // Only the map button goes to a different screen, AddMpaActivity.
                GoActivity(AddMpaActivity.class);
            }
        });
    }

    @Override
    public void onBackClickListener() {

    }

    @Override
    public void onBackPressed() {
        // main_tab_add_visible is shown from the start of opening to the end of closing, so a back
        // press at any point in that span goes to the close handler, which ignores it until
        // opening has finished.
        if (main_tab_add_visible.getVisibility() == View.VISIBLE) {
            main_tab_add_visible.performClick();
        } else
        // 菜单已打开时退出，否则打开菜单
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            ActivityTool.finish(this);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 加载顶部菜单
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_search) {
            // Search only shows a short message here.
            MchCommon.MakeText(getApplicationContext(), "点击了搜索");
            return true;
        }
        // Any other item goes to the base handling, which returns false when it does not handle
        // it.
        return super.onOptionsItemSelected(item);
    }
}
