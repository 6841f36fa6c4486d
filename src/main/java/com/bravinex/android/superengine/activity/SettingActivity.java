/*
 * Settings screen showing the app version, the size of Glide's photo cache and a logout button for
 * signed-in users. Once the screen is created, a background task measures the cache directory. A
 * spinner shows until the task ends, then the size appears in megabytes. A nonzero size sets
 * delete_tag, which lets a tap on the cache row offer a one-item "clear cache" dialog. Clearing
 * runs Glide's disk clear off the UI thread. Logout branches on the stored login type: phone
 * accounts sign out locally at once, while other accounts first sign out of their social platform.
 */
package com.bravinex.android.superengine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.bean.DbBean.MyUserBean;
import com.bravinex.android.superengine.data.UserData;
import com.bravinex.yumenglibrary.interfaces.LoginOutListener;
import com.bravinex.yumenglibrary.login.YuMenLoginModel;
import com.talratia.BaseActivity.MchBaseActivity;
import com.talratia.Dialog.MchDialogModel;
import com.talratia.RxAndroid.MchRxAsyncTask;
import com.talratia.progress.CircularProgressBar;
import com.talratia.util.MchAppUtils;
import com.talratia.util.MchCommon;
import com.talratia.util.MchSDCardUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

/**
 * 设置
 */
public class SettingActivity extends MchBaseActivity {
    private FrameLayout setting_cache;
    private LinearLayout setting_app, setting_version;
    private TextView setting_versionname, setting_cache_size;
    private CircularProgressBar setting_cache_progress;
    private Button setting_logout;
    /**
     * Set to true only by the size task, on its worker-thread callback, when the cache is larger
     * than zero. The cache row's click handler reads it.
     */
    private boolean delete_tag;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    protected boolean isBackPressed() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isToolbars() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public void initData() {
        // Starts false, so the cache row ignores taps until a measurement finds data.
        delete_tag = false;
    }

    @Override
    public void initView() {
        setting_cache = (FrameLayout) findViewById(R.id.setting_cache);
        setting_app = (LinearLayout) findViewById(R.id.setting_app);
        setting_version = (LinearLayout) findViewById(R.id.setting_version);
        setting_versionname = (TextView) findViewById(R.id.setting_versionname);
        setting_cache_size = (TextView) findViewById(R.id.setting_cache_size);
        setting_cache_progress = (CircularProgressBar) findViewById(R.id.setting_cache_progress);
        setting_logout = (Button) findViewById(R.id.setting_logout);
    }

    @Override
    public void initViewData() {
        // The label prefix from main_tab_user_text6 is followed directly by the installed version
        // name.
        String VersionName = getString(R.string.main_tab_user_text6) + MchAppUtils.getVersionName(getApplicationContext());
        setting_versionname.setText(VersionName);

        // Size text is blanked and the spinner shown here. getFileSize's task reverses this when
        // it finishes.
        setting_cache_size.setText("");
        setting_cache_progress.setVisibility(View.VISIBLE);
        // The click handler checks login again, so a stale visible button does nothing once the
        // user is signed out.
        if (UserData.get().isUserLogin())
            setting_logout.setVisibility(View.VISIBLE);
        else
            setting_logout.setVisibility(View.GONE);

    }

    @Override
    public void initViewListener() {
        setting_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delete_tag) {
                    // The dialog has a single item, so any selection clears the cache.
                    MchDialogModel dialogModel = new MchDialogModel(SettingActivity.this, new String[]{"清除缓存"});
                    dialogModel.setDialogItem(new MchDialogModel.DialogItem() {
                        @Override
                        public void onItems(int items) {
                            clearDiskCache();
                        }

                        @Override
                        public void onDismiss() {
                        }
                    });
                    dialogModel.showDialog();
                }
            }
        });

        setting_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (UserData.get().isUserLogin()) {
                    LoginOut();
                }
            }
        });

        setting_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public void ActivityCreatedData() {
        // Measures Glide's photo cache directory, the same cache that clearDiskCache empties.
        getFileSize(Glide.getPhotoCacheDir(this).getAbsolutePath());
    }


    @Override
    public void onBackClickListener() {

    }

    /**
     * 退出登录
     */
    private void LoginOut() {
        MyUserBean myUserBean = UserData.get().getUserInfo();
        if (myUserBean != null) {
            // "mobileno" accounts, as created by RegisterActivity, need only the local UserData
            // logout.
            if (myUserBean.getLogintype().equals("mobileno")) {
                UserData.get().LoginOut(this);
            } else {
                YuMenLoginModel yuMenLoginModel = new YuMenLoginModel(getActivity());
                // Remains null for any login type other than the three listed, and is passed on as
                // null.
                SHARE_MEDIA share_media = null;
                if (myUserBean.getLogintype().equals("qq")) {
                    share_media = YuMenLoginModel.QQ;
                } else if (myUserBean.getLogintype().equals("wechat")) {
                    share_media = YuMenLoginModel.WEIXIN;
                } else if (myUserBean.getLogintype().equals("sina")) {
                    share_media = YuMenLoginModel.SINA;
                }
                // Local logout happens only in onComplete. On error or cancel the user stays
                // signed in.
                yuMenLoginModel.LoginOut(share_media, new LoginOutListener() {
                    @Override
                    public void onComplete() {
                        UserData.get().LoginOut(getActivity());
                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });

            }
        }
    }

    /**
     * 清除缓存
     */
    private void clearDiskCache() {
        new MchRxAsyncTask<String>(this) {

            @Override
            public void invokeOnStart() {

            }

            @Override
            public String invokeOnThread() {
                // Glide requires clearDiskCache to run off the main thread, which is why it sits
                // in the task's thread callback.
                Glide.get(SettingActivity.this).clearDiskCache();
                return null;
            }

            @Override
            public void invokeOnUi(String data) {
                // Shows "0M" without measuring the directory again.
                setting_cache_size.setText("0M");
                MchCommon.MakeText(getApplicationContext(), "缓存清理完成");
            }

            @Override
            public void invokeONCompleted() {

            }

            @Override
            public void invokeONError() {

            }
        };

    }

    /**
     * 获取文件大小
     */
    private void getFileSize(final String path) {

        new MchRxAsyncTask<String>(this, false) {

            @Override
            public void invokeOnStart() {

            }

            @Override
            public String invokeOnThread() {
                String size;
                // An empty path reports "0M" without touching the disk.
                if (MchCommon.isEmpty(path))
                    size = "0M";
                else {
                    File file = new File(path);
                    double c_filesize = MchSDCardUtils.getDirSize(file);
                    if (c_filesize > 0.00) {
                        delete_tag = true;
                        // The value is divided by 1024 twice to get megabytes. For example,
                        // 5,242,880 gives 5.0 before getDoubleFormaat formats it.
                        size = MchCommon.getDoubleFormaat(c_filesize / 1024 / 1024) + "M";
                    } else
                        size = "0M";
                }
                return size;
            }

            @Override
            public void invokeOnUi(String data) {
                setting_cache_size.setText(data);

            }

            @Override
            public void invokeONCompleted() {
                // The spinner is hidden and the size text shown once the task completes.
                setting_cache_progress.setVisibility(View.GONE);
                setting_cache_size.setVisibility(View.VISIBLE);
            }

            @Override
            public void invokeONError() {
                // On failure the size reads "0M" and the spinner is hidden. delete_tag keeps
                // whatever value it had.
                setting_cache_size.setText("0M");
                setting_cache_progress.setVisibility(View.GONE);
            }
        };
    }

}
