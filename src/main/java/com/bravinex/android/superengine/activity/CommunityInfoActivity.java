/*
 * Shows one community post: ActivityCreatedData fetches its detail by the "messageid" extra and
 * the current user id, then fills the picture pager, author row, text, like avatars and comment
 * list from the returned message. That message is kept as shared state. Liking and commenting both
 * edit it in place once the server call succeeds, then redraw only the affected section through
 * ShowZan or ShowListTalk instead of fetching the detail again. Taps on the pager open either a
 * map screen or a picture viewer, depending on the post type. After each like or comment, an event
 * is posted on RxAndroidBus.
 */
package com.bravinex.android.superengine.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravinex.android.superengine.Http.HttpUrl;
import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.adapter.PicViewPage;
import com.bravinex.android.superengine.bean.HttpBean.HttpModelBean;
import com.bravinex.android.superengine.bean.HttpBean.MessageDetailBean;
import com.bravinex.android.superengine.bean.PicBean;
import com.bravinex.android.superengine.data.InfoData;
import com.bravinex.android.superengine.data.UserData;
import com.bravinex.android.superengine.interfaces.LikeListener;
import com.talratia.BaseActivity.MchBaseActivity;
import com.talratia.HttpData.HttpData;
import com.talratia.RxAndroid.RxAndroidBus;
import com.talratia.View.CircleImageView;
import com.talratia.View.FlowLayout;
import com.talratia.View.PhotoViewPager;
import com.talratia.interfaces.HttpListener;
import com.talratia.util.MchCommon;
import com.talratia.util.MchDensityUtils;
import com.talratia.util.MchTimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityInfoActivity extends MchBaseActivity {
    private PhotoViewPager info_page;

    private CircleImageView info_user_image;
    private TextView info_user_name;
    private TextView info_user_time;
    private TextView info_content, info_type;
    private TextView info_xihuan, info_zan;
    //点赞列表
    private TextView info_zan_count;
    private FlowLayout add_layout;

    private TextView info_comment_count;
    private LinearLayout comment_list_layout;

    //评论添加
    private TextView info_comment_adds;
    private EditText info_comment_edit;

    /**
     * Id of the post to show, read from the "messageid" extra; it is sent with the detail, like
     * and comment requests.
     */
    private String messageid;
    /**
     * Post returned by the detail request. It stays null until that request succeeds, which is why
     * the pager click and the like button check it first. Its like and comment lists are edited in
     * place later.
     */
    private MessageDetailBean.message message;

    /**
     * Running floor counter. After ShowListTalk it equals the number of comments drawn (0 for an
     * empty list), and addComment pre-increments it to number a new comment, so with 4 comments
     * shown the new one gets floor 5.
     */
    private int comment_count;

    //图片展示
    private List<PicBean> mPicList;
    private PicViewPage picViewPage;

    private LayoutInflater mInflater;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_shequinfo;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        messageid = extras.getString("messageid");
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
        // ShowListTalk inflates every comment row with this inflater.
        mInflater = LayoutInflater.from(this);
        CollapsingToolbarLayout mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        mCollapsingToolbarLayout.setTitle("详情");
        // The title uses the list_kong colour while the toolbar is expanded and white once it
        // collapses.
        mCollapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.list_kong));
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);

    }

    @Override
    public void initView() {
        info_page = (PhotoViewPager) findViewById(R.id.info_page);

        info_user_image = (CircleImageView) findViewById(R.id.info_user_image);
        info_user_name = (TextView) findViewById(R.id.info_user_name);
        info_user_time = (TextView) findViewById(R.id.info_user_time);
        info_content = (TextView) findViewById(R.id.info_content);
        info_type = (TextView) findViewById(R.id.info_type);
        info_xihuan = (TextView) findViewById(R.id.info_xihuan);
        info_zan = (TextView) findViewById(R.id.info_zan);
        info_zan_count = (TextView) findViewById(R.id.info_zan_count);
        info_comment_count = (TextView) findViewById(R.id.info_comment_count);
        info_comment_adds = (TextView) findViewById(R.id.info_comment_adds);
        info_comment_edit = (EditText) findViewById(R.id.info_comment_edit);
        add_layout = (FlowLayout) findViewById(R.id.add_layout);
        comment_list_layout = (LinearLayout) findViewById(R.id.comment_list_layout);
    }

    @Override
    public void initViewData() {
        // The adapter starts empty; getMessageDetail gives it the picture list once the detail
        // arrives.
        picViewPage = new PicViewPage(getActivity());
        info_page.setAdapter(picViewPage);
    }

    @Override
    public void initViewListener() {
        picViewPage.setOnViewPageItemClickListener(new PicViewPage.OnViewPageItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                if (message != null) {
                    // Post type 1 opens the map instead of a picture viewer. The tapped media
                    // item's trac picks the map mode: with an empty trac the map gets mode 3 plus
                    // the item's sign and signcontent, otherwise it gets mode 4 plus the trac.
                    if (message.getMessagetype() == 1) {
                        Bundle b = new Bundle();
                        if (MchCommon.isEmpty(message.getListMedia().get(position).getTrac())) {
                            b.putInt("maptag", 3);
                            b.putString("sign", message.getListMedia().get(position).getSign());
                            b.putString("signcontent", message.getListMedia().get(position).getSigncontent());
                        } else {
                            b.putInt("maptag", 4);
                            b.putString("trac", message.getListMedia().get(position).getTrac());
                        }
                        GoActivity(MapActivity.class, b);
                    } else {
                        // Any other post type opens the picture screen at the tapped position with
                        // the whole list, passing picdele as 1.
                        Bundle b = new Bundle();
                        b.putInt("picdele", 1);
                        b.putInt("position", position);
                        b.putSerializable("piclist", (Serializable) mPicList);
                        GoActivity(MainAddNewsPicActivity.class, b);
                    }
                }
            }
        });

        info_comment_adds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is rejected with a toast, so no request is sent.
                if (MchCommon.isEmpty(info_comment_edit.getText())) {
                    MchCommon.MakeText(getActivity(), "输入不能为空...");
                } else {
                    addComment();
                }
            }
        });

        info_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like button does nothing until the detail has loaded, because addLike's
                // callback reads and flips message.
                if (message != null) {
                    addLike();
                }
            }
        });
    }

    @Override
    public void ActivityCreatedData() {
        getMessageDetail();
    }

    @Override
    public void onBackClickListener() {

    }

    /**
     * 获取文章详情
     */
    private void getMessageDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("messageid", messageid);
        params.put("userid", UserData.get().getUserId());
        // An errorcode of "0" means success; any other code shows the server's errormsg as a
        // toast.
        HttpData.get().HttpPost(this, HttpUrl.getMessageDetail(), params, MessageDetailBean.class, new HttpListener<MessageDetailBean>() {
            @Override
            public void onResponse(MessageDetailBean bean) {
                if (bean.getResult().getErrorcode().equals("0")) {
                    message = bean.getResult().getMessage();
                    if (message != null) {
                        List<MessageDetailBean.listMedia> listMedias = message.getListMedia();
                        if (listMedias != null) {
                            //存在两种模式
                            mPicList = new ArrayList<PicBean>();
                            // Only each media item's URL is copied. trac and sign stay on
                            // message's media list and are read back by pager position on tap, so
                            // the two lists must keep the same order.
                            for (MessageDetailBean.listMedia listMedia : listMedias) {
                                PicBean picBean = new PicBean();
                                picBean.setPicurl(listMedia.getUrl());
                                mPicList.add(picBean);
                            }
                            picViewPage.setImageList(mPicList);
                            picViewPage.notifyDataSetChanged();
                        }
                        //展示点赞
                        ShowZan(false);

                        //显示头像
                        MyApplication.myApplication.ShowImage(getActivity(), info_user_image, message.getAvatar(), R.mipmap.my_user);
                        info_user_name.setText(message.getAliasname());
                        // createtime is turned into a string and reformatted from yyyyMMddHHmmss
                        // to month-day hour:minute.
                        info_user_time.setText(MchTimeUtil.getFormatTime(message.getCreatetime() + "", "yyyyMMddHHmmss", "MM-dd HH:mm"));
                        info_content.setText(message.getContent());

                        //显示评论
                        if (message.getListTalk() != null) {
                            ShowListTalk(message.getListTalk());
                        }
                    }
                } else {
                    MchCommon.MakeText(getActivity(), bean.getResult().getErrormsg());
                }
            }

            @Override
            public void onErrorListener(String error) {

            }
        });
    }

    /**
     * 展示点赞
     */
    private void ShowZan(boolean tag) {
        // With tag false the icon and avatars come straight from the server's islike and like
        // list. With tag true (after a like toggle), the like list is first edited locally to
        // match the new islike, then redrawn.
        if (tag) {
            //本地刷新
            List<MessageDetailBean.listLike> listLikesdata = message.getListLike();
            // islike has already been flipped by addLike, so a value other than 1 means the user
            // just unliked. Their entry is found by comparing the stored user id string with each
            // entry's numeric userid turned into text.
            if (message.getIslike() != 1) {
                //查找自己并删除
                zanicon(false);
                listLikesdata = message.getListLike();
                for (MessageDetailBean.listLike beans : listLikesdata) {
                    if (UserData.get().getUserId().equals("" + beans.getUserid())) {
                        // The break right after remove ends the for-each before its iterator
                        // advances again, so removing during iteration does not throw; only the
                        // first matching entry is removed.
                        listLikesdata.remove(beans);
                        break;
                    }
                }
            } else {
                // A like appends an entry built from the logged-in user's avatar, id and alias
                // name. If the post had no like list yet, a new one is created and stored on
                // message.
                MessageDetailBean.listLike beans = new MessageDetailBean.listLike();
                beans.setAvatar(UserData.get().getUserInfo().getAvatar());
                beans.setUserid(MchCommon.getInts(UserData.get().getUserId()));
                beans.setAliasname(UserData.get().getUserInfo().getAliasname());
                if (message.getListLike() == null) {
                    listLikesdata = new ArrayList<>();
                    listLikesdata.add(beans);
                    message.setListLike(listLikesdata);
                } else {
                    listLikesdata = message.getListLike();
                    listLikesdata.add(beans);
                }
                zanicon(true);
            }

            ShowListLike(listLikesdata);
        } else {
            if (message.getIslike() == 1) {
                zanicon(true);
            } else {
                zanicon(false);
            }
            // A missing like list is drawn as an empty one, so the count shows 0.
            ShowListLike(message.getListLike() == null ? new ArrayList<MessageDetailBean.listLike>() : message.getListLike());
        }
    }

    /**
     * 设置点赞的icon颜色
     */
    private void zanicon(boolean tag) {
        // setCompoundDrawables uses the drawable's bounds as they stand, so each icon's bounds are
        // first set to its minimum size; without that it would be drawn with empty bounds. tag
        // true shows the selected icon, false the normal one.
        if (tag) {
            Drawable drawable = getResources().getDrawable(R.mipmap.home_icon_zan_s);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            info_zan.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.home_icon_zan_n);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            info_zan.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * 显示评论
     */
    private void ShowListTalk(List<MessageDetailBean.listTalk> listTalks) {
        // The layout is cleared first because this method runs again after each new comment with
        // the whole list.
        if (comment_list_layout.getChildCount() > 0) {
            comment_list_layout.removeAllViews();
        }
        // The header count comes from the list size; comment_count is set separately below.
        info_comment_count.setText("评论(" + listTalks.size() + ")");

        if (listTalks.isEmpty()) {
            comment_count = 0;
        } else {
            comment_count = 1;
        }
        for (MessageDetailBean.listTalk listTalkBean : listTalks) {
            View comment_view = mInflater.inflate(R.layout.modelview_comment, null);
            CircleImageView info_comment_image = (CircleImageView) comment_view.findViewById(R.id.info_comment_image);
            TextView info_comment_name = (TextView) comment_view.findViewById(R.id.info_comment_name);
            TextView info_comment_time = (TextView) comment_view.findViewById(R.id.info_comment_time);
            TextView info_comment_title = (TextView) comment_view.findViewById(R.id.info_comment_title);
            TextView info_comment_count = (TextView) comment_view.findViewById(R.id.info_comment_count);
            View info_comment_line = comment_view.findViewById(R.id.info_comment_line);

            // Hides the divider only on the last row. comment_count starts at 1 and rises once per
            // row, so with 3 comments rows 1 and 2 raise it to 3, and row 3 sees 3 == size and
            // hides its line. A single comment hides its line at once. Afterwards comment_count
            // equals the list size.
            if (comment_count == listTalks.size()) {
                info_comment_line.setVisibility(View.GONE);
            } else {
                comment_count++;
            }
            info_comment_name.setText(listTalkBean.getAliasname());
            // The comment time is reformatted from yyyyMMddHHmmss to month and day only.
            info_comment_time.setText(MchTimeUtil.getFormatTime(listTalkBean.getTalkcreatetime(), "yyyyMMddHHmmss", "MM月dd日"));
            // sort is shown as the comment's floor number.
            info_comment_count.setText(listTalkBean.getSort() + "层");
            info_comment_title.setText(listTalkBean.getTalk());
            MyApplication.myApplication.ShowImage(this, info_comment_image, listTalkBean.getAvatar(), R.mipmap.my_user);

            comment_list_layout.addView(comment_view);
        }
    }

    /**
     * 显示点赞列表
     */
    private void ShowListLike(List<MessageDetailBean.listLike> listLike) {
        // Old avatars are removed so each redraw shows the current list only.
        if (add_layout.getChildCount() > 0) {
            add_layout.removeAllViews();
        }

        info_zan_count.setText(listLike.size() + "");
        for (MessageDetailBean.listLike likeBean : listLike) {
            CircleImageView circleImageView = new CircleImageView(this);
            // Each avatar is a fixed 30dp square, converted to pixels for the screen density.
            ViewGroup.LayoutParams params = new AppBarLayout.LayoutParams(MchDensityUtils.dp2px(this, 30),
                    MchDensityUtils.dp2px(this, 30));
            circleImageView.setLayoutParams(params);
            MyApplication.myApplication.ShowImage(getActivity(), circleImageView, likeBean.getAvatar(), R.mipmap.my_user);
            add_layout.addView(circleImageView);
        }
    }

    /**
     * 点赞或取消
     */
    private void addLike() {
        // The same call is made for liking and unliking. The local state changes only in
        // onResponse, so the screen updates only after the call succeeds.
        InfoData.like(this, messageid, new LikeListener() {
            @Override
            public void onResponse() {
                // islike must be flipped before ShowZan(true), which reads it to decide whether to
                // add or remove the user's entry.
                if (message.getIslike() == 1) {
                    //取消
                    message.setIslike(0);
                } else {
                    message.setIslike(1);
                }
                ShowZan(true);
                // Posts "1" under the "rs" key on RxAndroidBus so subscribers elsewhere can react
                // to the change.
                RxAndroidBus.get().post("rs", "1");
            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    /**
     * 添加评论
     */
    private void addComment() {
        // The text is sent as typed, with no trimming.
        Map<String, String> params = new HashMap<>();
        params.put("userid", UserData.get().getUserId());
        params.put("talk", info_comment_edit.getText().toString());
        params.put("messageid", messageid);

        HttpData.get().HttpPost(this, HttpUrl.talk(), params, HttpModelBean.class, new HttpListener<HttpModelBean>() {
            @Override
            public void onResponse(HttpModelBean bean) {
                if (bean.getResult().getErrorcode().equals("0")) {
                    List<MessageDetailBean.listTalk> listTalks;
                    // If the detail never loaded, the new comment is drawn from a throwaway list
                    // that is not kept.
                    if (message == null) {
                        listTalks = new ArrayList<>();
                    } else {
                        // A message with no comments yet has no list; the new one is kept on it.
                        if (message.getListTalk() == null) message.setListTalk(new ArrayList<MessageDetailBean.listTalk>());
                        listTalks = message.getListTalk();
                    }
                    MessageDetailBean.listTalk listTalkBean = new MessageDetailBean.listTalk();
                    listTalkBean.setAvatar(UserData.get().getUserInfo().getAvatar());
                    listTalkBean.setAliasname(UserData.get().getUserInfo().getAliasname());
                    // Reads the text before the box is cleared below; swapping the order would post
                    // an empty local comment.
                    listTalkBean.setTalk(CommunityInfoActivity.this.info_comment_edit.getText().toString());
                    listTalkBean.setUserid(MchCommon.getInts(UserData.get().getUserId()));
                    // The floor number continues from the count ShowListTalk left, e.g. 2 comments
                    // shown gives floor 3.
                    listTalkBean.setSort(++comment_count);
                    // The new comment is inserted at index 0 so it is drawn first. ShowListTalk
                    // then rebuilds every row and resets comment_count to the new size.
                    listTalks.add(0, listTalkBean);
                    info_comment_edit.setText("");
                    ShowListTalk(listTalks);
                    RxAndroidBus.get().post("rs", "1");
                } else {
                    MchCommon.MakeText(getActivity(), bean.getResult().getErrormsg());
                }
            }

            @Override
            public void onErrorListener(String error) {

            }
        });
    }
}
