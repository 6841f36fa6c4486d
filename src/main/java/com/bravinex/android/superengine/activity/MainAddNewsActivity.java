/*
 * Screen for composing a post from text, photos taken with the camera or picked from the gallery
 * (at most 9 per pick), an optional place and a privacy choice, sent when the add menu item is
 * tapped. The GalleryFinal callback fills the shared mPhotoList and redraws the thumbnails through
 * ShowFile. Tapping a thumbnail opens MainAddNewsPicActivity, and the list it returns prunes
 * mPhotoList. The place and privacy screens report back through onActivityResult into fields that
 * saveMessage reads later. saveMessage posts the text first, then upload and UloadList send the
 * photos one at a time under the returned message id, removing each from mPhotoList until it is
 * empty and the screen closes.
 */
package com.bravinex.android.superengine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bravinex.android.superengine.Http.HttpUrl;
import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.bean.HttpBean.SaveMessageBean;
import com.bravinex.android.superengine.bean.PicBean;
import com.bravinex.android.superengine.data.UserData;
import com.bravinex.android.superengine.loader.GlideImageLoader;
import com.bravinex.android.superengine.loader.GlidePauseOnScrollListener;
import com.talratia.BaseActivity.MchBaseActivity;
import com.talratia.Dialog.MchDialogModel;
import com.talratia.Dialog.MchDialogTool;
import com.talratia.HttpData.HttpData;
import com.talratia.RxAndroid.RxAndroidBus;
import com.talratia.View.FlowLayout;
import com.talratia.interfaces.HttpListener;
import com.talratia.util.MchCommon;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainAddNewsActivity extends MchBaseActivity {

    private ImageView add_file;
    private FlowLayout add_file_layout;

    private EditText add_content;
    private TextView add_location;
    /**
     * Set only from the location screen's result, and sent only when add_location shows a place
     * name.
     */
    private double longitude;
    private double latitude;
    private TextView add_privacy;
    private LinearLayout add_privacy_layout;
    /**
     * Starts at 0 with the check_all label, is replaced by the "privacy_id" extra from the privacy
     * screen, and is sent as "ishide".
     */
    private int privacy_id;

    /**
     * The camera and gallery codes come back through the GalleryFinal callback; the picture,
     * location and privacy codes come back through onActivityResult.
     */
    private int REQUEST_CODE_CAMERA = 1000;
    private int REQUEST_CODE_GALLERY = 1001;
    private int REQUEST_CODE_PIC = 1002;
    private int REQUEST_CODE_LOCATION = 1003;
    private int REQUEST_CODE_PRIVACY = 1004;

    private FunctionConfig functionConfig;
    private FunctionConfig.Builder functionConfigBuilder;
    /**
     * Side length of each square thumbnail. It is 0 until ShowFile first copies add_file's height,
     * which is read then and not earlier because the view has no height before layout.
     */
    private int height;
    /**
     * Photos chosen so far, in upload order. The list is handed to GalleryFinal as its selection
     * and is emptied from the front by UloadList during upload.
     */
    private List<PhotoInfo> mPhotoList;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_addnews;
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
        return TransitionMode.BOTTOM;
    }

    @Override
    public void initData() {
        height = 0;
        mPhotoList = new ArrayList<>();
    }

    @Override
    public void initView() {
        add_file = (ImageView) findViewById(R.id.add_file);
        add_file_layout = (FlowLayout) findViewById(R.id.add_file_layout);
        add_content = (EditText) findViewById(R.id.add_content);
        add_location = (TextView) findViewById(R.id.add_location);
        add_privacy = (TextView) findViewById(R.id.add_privacy);
        add_privacy_layout = (LinearLayout) findViewById(R.id.add_privacy_layout);
    }

    @Override
    public void initViewData() {
        setTitle("发布帖子");
        add_privacy.setText(getResources().getString(R.string.check_all));
        privacy_id = 0;
    }

    @Override
    public void initViewListener() {
        add_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Item index 0 opens the camera and index 1 opens the multi-select gallery.
                MchDialogModel dialogModel = new MchDialogModel(MainAddNewsActivity.this, new String[]{"拍照", "相册"});
                dialogModel.setDialogItem(new MchDialogModel.DialogItem() {
                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onItems(int items) {
                        switch (items) {
                            case 0:
                                // GalleryFinalInit runs before each open so the config carries the
                                // current mPhotoList as its selection.
                                GalleryFinalInit();
                                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, onHanlderResultCallback);
                                break;
                            case 1:
                                GalleryFinalInit();
                                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, onHanlderResultCallback);
                                break;
                        }
                    }
                });
                dialogModel.showDialog();
            }
        });
        add_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivityForResult(LocationListActivity.class, REQUEST_CODE_LOCATION);
            }
        });
        add_privacy_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The privacy screen receives the label currently shown, under the key "privacy".
                bundle.putString("privacy", add_privacy.getText().toString());

                GoActivityForResult(PrivacySettingActivity.class, REQUEST_CODE_PRIVACY, bundle);
            }
        });
    }

    @Override
    public void ActivityCreatedData() {

    }

    @Override
    public void onBackClickListener() {

    }

    private void saveMessage(){
        // Empty text stops the send, even when photos or a place are set.
        if (MchCommon.isEmpty(add_content.getText())){
            MchCommon.MakeText(getActivity(),"请输入内容");
        }else {
            Map<String, String> params = new HashMap<>();
            params.put("title", "");
            params.put("content",add_content.getText().toString());
            params.put("userid", UserData.get().getUserId());
            params.put("ishide",privacy_id+"");
            params.put("type","0");
            // The position fields go out only when a place name is shown; otherwise no coordinates
            // are sent at all.
            if (!MchCommon.isEmpty(add_location.getText())){
                params.put("positionxy",longitude+","+latitude);
                params.put("position",add_location.getText().toString());
            }
            HttpData.get().HttpPost(this, HttpUrl.saveMessage(), params, SaveMessageBean.class, new HttpListener<SaveMessageBean>() {
                @Override
                public void onErrorListener(String error) {

                }

                @Override
                public void onResponse(SaveMessageBean bean) {
                    // Error code "0" means the post was saved. Its message id then ties every
                    // photo upload to that post.
                    if (bean.getResult().getErrorcode().equals("0")) {
                        if (!mPhotoList.isEmpty()){
                            // The progress dialog opens only when there are photos; UloadList
                            // dismisses it after the last one.
                            MchDialogTool.ShowProgressDialog(getActivity(),"拼命上传图片中...");
                            upload(bean.getResult().getMessageid(),mPhotoList.get(0));
                        } else {
                            // With no photos the list is already empty, so UloadList goes straight
                            // to its closing branch.
                            UloadList(bean.getResult().getMessageid(), null);
                        }
                    } else {
                        MchCommon.MakeText(getActivity(), bean.getResult().getErrormsg());
                    }
                }
            });
        }
    }

    /**
     * Sends one photo as a multipart POST, with message id, user id, type "0" and the photo id as
     * query parameters. onSuccess, onError and onCancelled all call UloadList, so the chain moves
     * on whatever the outcome and a failed photo is not retried.
     */
    private void upload(final String messageid, final PhotoInfo bean){
        RequestParams params = new RequestParams(HttpUrl.upload());
        params.addQueryStringParameter("messageid",messageid);
        params.addQueryStringParameter("userid",UserData.get().getUserId());
        params.addQueryStringParameter("type","0");
        params.addQueryStringParameter("filename",bean.getPhotoId()+"");
        params.setMultipart(true);
        try {
            // If the file cannot be opened, the exception is only printed and the POST below is
            // still made.
            params.addBodyParameter("file", new FileInputStream(new File(bean.getPhotoPath())),"image/jpeg",bean.getPhotoId()+"");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MchCommon.LogI("uploadpic",result);
                UloadList(messageid,bean);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                UloadList(messageid,bean);
                MchCommon.LogI("onError");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                UloadList(messageid,bean);
                MchCommon.LogI("onCancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    // Drops the photo just sent and uploads the next one, or closes once all are done
    private void UloadList(String messageid, PhotoInfo bean){
        // Index 0 is the photo just sent, because saveMessage and this method both upload
        // mPhotoList.get(0). With photos A, B, C: upload A, remove A, upload B, remove B, upload
        // C, remove C, list empty, close.
        if (!mPhotoList.isEmpty()){
            mPhotoList.remove(0);
        }
        if (!mPhotoList.isEmpty()){
            upload(messageid, mPhotoList.get(0));
        }else{
            MchDialogTool.dissmissDialog(getActivity());
            // Posts "1" on the "rs" bus topic before the screen finishes.
            RxAndroidBus.get().post("rs","1");
            finish();
        }

    }

    /**
     * Keeps the first child of add_file_layout and replaces every other child with one square
     * thumbnail per photo, so repeated calls do not pile up images. Each thumbnail's tap sends the
     * whole list as file-type PicBeans, along with its own index, to the picture viewer.
     */
    private void ShowFile(final List<PhotoInfo> resultList) {
        if (add_file_layout.getChildCount() > 0) {
            add_file_layout.removeViews(1, add_file_layout.getChildCount() - 1);
        }
        for (final PhotoInfo bean : resultList) {
            ImageView ivPhoto = new ImageView(this);
            if (height == 0)
                height = add_file.getHeight();
            ivPhoto.setLayoutParams(new AbsListView.LayoutParams(height, height));

            MyApplication.myApplication.ShowImage(this, ivPhoto, "file://" + bean.getPhotoPath());
            MchCommon.LogE(bean.getPhotoPath());
            ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<PicBean> mPicList = new ArrayList<>();
                    for (PhotoInfo bean : resultList
                            ) {
                        PicBean picBean = new PicBean();
                        picBean.setPictype(PicBean.PIC_FILE);
                        picBean.setPicurl(bean.getPhotoPath());
                        mPicList.add(picBean);
                    }
                    Bundle b = new Bundle();
                    // indexOf returns the first equal entry, which becomes the pager's starting
                    // page.
                    b.putInt("position", resultList.indexOf(bean));
                    b.putSerializable("piclist", (Serializable) mPicList);
                    GoActivityForResult(MainAddNewsPicActivity.class, REQUEST_CODE_PIC, b, false);
                }
            });
            add_file_layout.addView(ivPhoto);
        }
    }

    /**
     * A gallery result replaces mPhotoList because the gallery was opened with mPhotoList as its
     * selection, so the result is the full choice. A camera result is appended to the list. Null
     * results change nothing.
     */
    GalleryFinal.OnHanlderResultCallback onHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (reqeustCode == REQUEST_CODE_GALLERY) {
                if (resultList != null) {
                    mPhotoList.clear();
                    mPhotoList.addAll(resultList);
                    ShowFile(mPhotoList);
                }
            } else if (reqeustCode == REQUEST_CODE_CAMERA) {
                if (resultList != null) {
                    mPhotoList.addAll(resultList);
                    ShowFile(mPhotoList);
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // GalleryFinal's error text is shown to the user as is.
            MchCommon.MakeText(getApplicationContext(), errorMsg);
        }
    };

    /**
     * Builds a fresh config on each call, with at most 9 picks, camera and preview enabled, and
     * the current mPhotoList preselected, then re-initialises GalleryFinal with it.
     */
    public void GalleryFinalInit() {
        ThemeConfig theme = ThemeConfig.CYAN;

        functionConfigBuilder = new FunctionConfig.Builder();
        functionConfigBuilder.setSelected(mPhotoList);
        functionConfigBuilder.setMutiSelectMaxSize(9)
                .setEnableCamera(true)
                .setEnablePreview(true);

        functionConfig = functionConfigBuilder.build();

        CoreConfig coreConfig = new CoreConfig.Builder(this, new GlideImageLoader(), theme)
                .setFunctionConfig(functionConfig)
                .setNoAnimcation(true)
                .setPauseOnScrollListener(new GlidePauseOnScrollListener(false, true))
                .build();
        GalleryFinal.init(coreConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 arrives only when pictures were deleted in the viewer. Photos whose path
        // is still in the returned list are kept, in mPhotoList order. With A, B, C and B deleted,
        // the viewer returns [A, C] and mPhotoList becomes A, C; if every picture was deleted, the
        // list ends up empty.
        if (requestCode == REQUEST_CODE_PIC) {
            if (resultCode == 1) {
                List<PicBean> mPiclist = (List<PicBean>) data.getExtras().getSerializable("piclist");
                List<String> urllist = new ArrayList<>();
                for (PicBean bean : mPiclist
                        ) {
                    urllist.add(bean.getPicurl());
                }

                List<PhotoInfo> photoInfoList = new ArrayList<>();
                for (PhotoInfo bean : mPhotoList
                        ) {
                    if (urllist.contains(bean.getPhotoPath())) {
                        photoInfoList.add(bean);
                    }
                }
                mPhotoList.clear();
                mPhotoList.addAll(photoInfoList);
                ShowFile(mPhotoList);
            }
        } else if (requestCode == REQUEST_CODE_LOCATION) {
            if (resultCode == 1) {
                Bundle bundle = data.getExtras();
                String location_name = bundle.getString("location_name");
                latitude = bundle.getDouble("latitude");
                longitude = bundle.getDouble("longitude");
                add_location.setText(location_name);
            }
        } else if (requestCode == REQUEST_CODE_PRIVACY) {
            if (resultCode == 1) {
                Bundle bundle = data.getExtras();
                String privacy = bundle.getString("privacy");
                // A missing "privacy_id" extra falls back to 0.
                privacy_id = bundle.getInt("privacy_id", 0);
                add_privacy.setText(privacy);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.addnews_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the add item triggers the send; other items go to the base class.
        if (item.getItemId() == R.id.menu_add) {
            saveMessage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
