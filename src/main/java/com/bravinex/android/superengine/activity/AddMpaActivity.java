/*
 * Screen for publishing a map post. The user enters a title of up to 30 characters and content of
 * up to 300, picks a privacy level in PrivacySettingActivity, and builds a track or marker map in
 * MapActivity. The menu action then posts everything to the saveMap endpoint. Map data moves
 * between the activities through public static fields, and the returned map image is saved as
 * temp_map.png and attached if present. map_tag records the mode: 0 none, 1 track, 2 marker.
 */
package com.bravinex.android.superengine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravinex.android.superengine.Http.HttpUrl;
import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.bean.HttpBean.HttpModelBean;
import com.bravinex.android.superengine.bean.MapBjLocation;
import com.bravinex.android.superengine.data.UserData;
import com.bravinex.android.superengine.util.BitmapModel;
import com.talratia.BaseActivity.MchBaseActivity;
import com.talratia.Dialog.MchDialogModel;
import com.talratia.Dialog.MchDialogTool;
import com.talratia.JsonData.JsonData;
import com.talratia.RxAndroid.RxAndroidBus;
import com.talratia.util.MchCommon;
import com.talratia.util.MchSDCardUtils;
import com.talratia.util.MchScreenUtils;
import com.se.core.data.LatLng;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddMpaActivity extends MchBaseActivity {

    /**
     * Holds the CharSequence given to beforeTextChanged; both watchers' after-change checks read
     * its length.
     */
    private CharSequence temps;
    private FrameLayout add_map_layout;
    private LinearLayout add_privacy_layout;
    private TextView add_privacy,add_length;
    private EditText add_content,add_title;
    private ImageView add_map;
    /**
     * Public static so that another activity can set them; they outlive any one instance of this
     * screen.
     */
    public static Bitmap add_bitmap;
    public static List<LatLng> GJlatLngs;
    public static List<MapBjLocation> bjLocationList;
    private int map_tag;
    /**
     * onActivityResult handles REQUEST_CODE_GJ and REQUEST_CODE_BJ the same way, and reopening an
     * existing map always uses REQUEST_CODE_BJ.
     */
    private final int REQUEST_CODE_GJ=110;
    private final int REQUEST_CODE_PRIVACY=1004;
    private final int REQUEST_CODE_BJ=111;
    /**
     * Sent to the server as "ishide". It starts at 0 to match the "check_all" label set in
     * initViewData.
     */
    private int privacy_id;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_addmap;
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
        setTitle("创建地图");
        map_tag=0;
    }

    @Override
    public void initView() {
        add_map_layout=(FrameLayout)findViewById(R.id.add_map_layout);
        add_privacy_layout=(LinearLayout)findViewById(R.id.add_privacy_layout);
        add_privacy=(TextView)findViewById(R.id.add_privacy);
        add_length=(TextView)findViewById(R.id.add_length);
        add_map=(ImageView)findViewById(R.id.add_map);
        add_content=(EditText)findViewById(R.id.add_content);
        add_title=(EditText)findViewById(R.id.add_title);
    }

    @Override
    public void initViewData() {
        ViewGroup.LayoutParams params = add_map_layout.getLayoutParams();
        // The height is set to 16:9 of the screen width using integer maths: a width of 1080 gives
        // 9720/16 = 607.
        params.height = MchScreenUtils.getScreenWidth(this)*9/16;
        add_length.setText("0/300");
        add_privacy.setText(getResources().getString(R.string.check_all));
        privacy_id=0;
    }

    @Override
    public void initViewListener() {
        add_privacy_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("privacy",add_privacy.getText().toString());
                // Passes the current label so the privacy screen can show it. The choice returns
                // under REQUEST_CODE_PRIVACY.
                GoActivityForResult(PrivacySettingActivity.class,REQUEST_CODE_PRIVACY,bundle);
            }
        });
        add_map_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The first tap asks for a map type. Choosing one resets its static list to empty,
                // so saveMessage's isEmpty check only counts points added after that.
                if(map_tag==0){
                    MchDialogModel mchDialogModel = new MchDialogModel(getActivity(), new String[]{"创建标记地图", "创建轨迹地图"});
                    mchDialogModel.setDialogItem(new MchDialogModel.DialogItem() {
                        @Override
                        public void onItems(int items) {
                            Bundle bundle=new Bundle();
                            switch (items){
                                // Item 0 is a marker map (tag 2) and item 1 is a track map (tag
                                // 1).
                                case 0:
                                    map_tag=2;
                                    bjLocationList=new ArrayList<>();
                                    bundle.putInt("maptag",2);
                                    GoActivityForResult(MapActivity.class,REQUEST_CODE_BJ,bundle);
                                    break;
                                case 1:
                                    map_tag=1;
                                    GJlatLngs=new ArrayList<>();
                                    bundle.putInt("maptag",1);
                                    GoActivityForResult(MapActivity.class,REQUEST_CODE_GJ,bundle);
                                    break;
                            }
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                    mchDialogModel.showDialog();
                }else{
                    // Once a type is chosen, later taps reopen MapActivity in the same mode
                    // without clearing the static list, so earlier points are kept.
                    Bundle bundle=new Bundle();
                    if(map_tag==1){
                        bundle.putInt("maptag",1);
                    }else if(map_tag==2){
                        bundle.putInt("maptag",2);
                    }
                    GoActivityForResult(MapActivity.class,REQUEST_CODE_BJ,bundle);
                }
            }
        });
        add_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temps = s;
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Example: pasting up to 302 characters with the cursor at the end gives over = 2,
                // so characters 300..302 are deleted and the cursor returns to 300. setText fires
                // the watchers again, and the new length of 300 takes the else branch and updates
                // the counter.
                if (temps.length() > 300) {
                    MchCommon.MakeText(getActivity(), "输入的内容超过了最大长度！");
                    int editStart = add_content.getSelectionStart();
                    int editEnd = add_content.getSelectionEnd();
                    // Cuts the whole excess before the cursor at once.
                    int over = temps.length() - 300;
                    s.delete(editStart - over, editEnd);
                    editStart -= over;
                    add_content.setText(s);
                    add_content.setSelection(editStart);
                }else {
                    add_length.setText(temps.length() + "/300");
                }
            }
        });
        add_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temps = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same trimming as the content field, with a limit of 30 and no counter.
                if (temps.length() > 30) {
                    MchCommon.MakeText(getActivity(), "输入的内容超过了最大长度！");
                    int editStart = add_title.getSelectionStart();
                    int editEnd = add_title.getSelectionEnd();
                    // Cuts the whole excess before the cursor at once.
                    int over = temps.length() - 30;
                    s.delete(editStart - over, editEnd);
                    editStart -= over;
                    add_title.setText(s);
                    add_title.setSelection(editStart);
                }
            }
        });

    }

    @Override
    public void ActivityCreatedData() {

    }

    @Override
    public void onBackClickListener() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.addnews_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_add) {
            saveMessage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveMessage(){
        // Checks in this order: both fields filled, a map type chosen, and the chosen type's list
        // not empty.
        if (MchCommon.isEmpty(add_content.getText())||MchCommon.isEmpty(add_title.getText())) {
            MchCommon.MakeText(getActivity(),"输入不能为空...");
        }else {
            if(map_tag==0){
                MchCommon.MakeText(this,"请先创建地图...");
            }else if(map_tag==2&&bjLocationList.isEmpty()){
                MchCommon.MakeText(this,"请先创建标记地图...");
            }else if(map_tag==1&&GJlatLngs.isEmpty()){
                MchCommon.MakeText(this,"请先创建轨迹地图...");
            }else {
                // The progress dialog is dismissed in every callback and again in onFinished,
                // which xUtils calls after success, error or cancel.
                MchDialogTool.ShowProgressDialog(this,"正在发布地图...请稍等...");
                RequestParams params= new RequestParams(HttpUrl.saveMap());
                // The text fields always go as query-string parameters, even when a file body is
                // added.
                params.addQueryStringParameter("title", add_title.getText().toString());
                params.addQueryStringParameter("content", add_content.getText().toString());
                params.addQueryStringParameter("userid", UserData.get().getUserId());
                params.addQueryStringParameter("ishide", privacy_id+"");
                if(map_tag==1){
                    // 轨迹点格式：经度,纬度|经度,纬度...
                    String trac="";
                    // Example: points (116.3,39.9) and (116.4,40.0) give "116.3,39.9|116.4,40.0".
                    // The empty-string test leaves out the separator before the first point.
                    for (LatLng latLng:GJlatLngs){
                        if(trac.equals("")){
                            trac=latLng.getLongitude()+","+latLng.getLatitude();

                        }else {
                            trac+="|"+latLng.getLongitude()+","+latLng.getLatitude();
                        }
                    }
                    params.addQueryStringParameter("trac", trac);

                }else if(map_tag==2){
                    String sign="";
                    String signcontent="";
                    // sign and signcontent are built in step, one entry per marker in list order,
                    // so the i-th title belongs to the i-th coordinate pair.
                    for (MapBjLocation mapBjLocation:bjLocationList){
                        if(sign.equals("")){
                            sign=mapBjLocation.getLongitude()+","+mapBjLocation.getLatitude();
                        }else {
                            sign+="|"+mapBjLocation.getLongitude()+","+mapBjLocation.getLatitude();
                        }
                        if(signcontent.equals("")){
                            signcontent=mapBjLocation.getLocationTitle();
                        }else {
                            signcontent+="|"+mapBjLocation.getLocationTitle();
                        }
                    }
                    params.addQueryStringParameter("sign", sign);
                    params.addQueryStringParameter("signcontent", signcontent);
                }
                File file = new File(MchSDCardUtils.getSDCardGPath(), "temp_map.png");
                // Multipart is switched on only when the saved map image exists; otherwise the
                // post carries no image.
                if(file.exists()) {
                    params.setMultipart(true);
                    params.addBodyParameter("file", file, null);
                }
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        HttpModelBean httpModelBean= JsonData.toBean(result, HttpModelBean.class);
                        if(httpModelBean!=null){
                            // An errorcode of "0" means success. Posting "rs","1" on the
                            // RxAndroidBus notifies any subscribers before this screen closes.
                            if(httpModelBean.getResult().getErrorcode().equals("0")){
                                MchCommon.MakeText(getActivity(), "地图发布成功...");
                                RxAndroidBus.get().post("rs","1");
                                finish();
                            }else {
                                // On failure, shows the server's own error message.
                                MchCommon.MakeText(getActivity(), httpModelBean.getResult().getErrormsg());
                            }
                        }else {
                            MchCommon.MakeText(getActivity(), "提交异常，请稍后再试...");
                        }
                        MchDialogTool.dissmissDialog(getActivity());
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        MchCommon.MakeText(getActivity(), "提交异常："+ex.getMessage());
                        MchDialogTool.dissmissDialog(getActivity());
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        MchDialogTool.dissmissDialog(getActivity());
                    }

                    @Override
                    public void onFinished() {
                        MchDialogTool.dissmissDialog(getActivity());
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE_PRIVACY:
                // A resultCode of 1 is the success value these child screens return. privacy_id
                // falls back to 0 if it is missing.
                if(resultCode==1){
                    Bundle b = data.getExtras();
                    String privacy=b.getString("privacy");
                    privacy_id=b.getInt("privacy_id",0);
                    add_privacy.setText(privacy);
                }
                break;
            case REQUEST_CODE_GJ:
                if(resultCode==1){
                    // On success the static bitmap is saved as temp_map.png, the file saveMessage
                    // attaches, and shown as a preview. Any other result resets map_tag, so the
                    // next tap shows the type dialog again and saving is blocked.
                    if(add_bitmap!=null){
                        BitmapModel.saveBitmap(add_bitmap,"temp_map.png");
                        add_map.setImageBitmap(add_bitmap);
                    }
                }else {
                    map_tag=0;
                }
                break;
            case REQUEST_CODE_BJ:
                if(resultCode==1){
                    if(add_bitmap!=null){
                        BitmapModel.saveBitmap(add_bitmap,"temp_map.png");
                        add_map.setImageBitmap(add_bitmap);
                    }
                }else {
                    map_tag=0;
                }
                break;
        }
    }
}
