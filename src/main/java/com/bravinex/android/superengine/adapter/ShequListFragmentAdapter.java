/*
 * Turns a list of message items into RecyclerView rows, each showing an optional first media
 * image, avatar, name, time, text, like count with a liked or unliked icon, and comment count. A
 * tap on the like area calls InfoData.like, and on success flips that item's like flag and count
 * in memory and redraws the list. A tap on the comment count opens CommunityInfoActivity with the
 * message id. The list is held by reference and never copied, so callers must notify the adapter
 * after changing it. The context must be a MchBaseActivity, because the comment tap casts to it.
 */
package com.bravinex.android.superengine.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.activity.CommunityInfoActivity;
import com.bravinex.android.superengine.activity.MyApplication;
import com.bravinex.android.superengine.bean.HttpBean.MessageListBean;
import com.bravinex.android.superengine.data.InfoData;
import com.bravinex.android.superengine.interfaces.LikeListener;
import com.talratia.BaseActivity.MchBaseActivity;
import com.talratia.View.CircleImageView;
import com.talratia.interfaces.OnRecyclerViewItemClickListener;
import com.talratia.util.MchTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ShequListFragmentAdapter extends RecyclerView.Adapter<ShequListFragmentAdapter.MyViewHolder> {
    /**
     * Starts as an empty list, so getItemCount returns 0 until setmData is called.
     */
    private List<MessageListBean.message> mData=new ArrayList();
    private Activity context;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private LayoutInflater mInflater;

    public ShequListFragmentAdapter(Activity context){
        this.context=context;
        this.mInflater=LayoutInflater.from(context);
    }

    public List<MessageListBean.message> getmData() {
        return mData;
    }

    /**
     * Stores the caller's list as is and does not notify the adapter, so the caller must call a
     * notify method afterwards; passing null makes getItemCount throw.
     */
    public void setmData(List<MessageListBean.message> mData) {
        this.mData = mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, so the row gets the parent's layout
        // params and RecyclerView attaches it itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.listview_item_shequ, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        //设置图片
        List<MessageListBean.listMedia> mImageList=mData.get(position).getListMedia();
        // A null or empty media list hides the big image, and GONE takes no space; visibility is
        // set on every bind because recycled holders keep the last row's state.
        if (mImageList==null) {
            holder.user_maximage.setVisibility(View.GONE);
        }else if(mImageList.isEmpty()){
            holder.user_maximage.setVisibility(View.GONE);
        } else {
            // Only the first media entry is shown, and its length value becomes the image height
            // in pixels.
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.user_maximage.getLayoutParams();
            params.height = mImageList.get(0).getLength();
            holder.user_maximage.setVisibility(View.VISIBLE);
            MyApplication.myApplication.ShowImage(context, holder.user_maximage, mImageList.get(0).getUrl());
        }


        // Loads the avatar, with my_user as the fallback image.
        MyApplication.myApplication.ShowImage(context, holder.user_image, mData.get(position).getAvatar(), R.mipmap.my_user);
        holder.user_name.setText(mData.get(position).getAliasname());
        // The create time is turned into text, parsed with the pattern yyyyMMddHHmmss and shown as
        // HH:mm, so the row shows only the hour and minute.
        holder.user_time.setText(MchTimeUtil.getFormatTime(mData.get(position).getCreatetime() + "", "yyyyMMddHHmmss", "HH:mm"));
        holder.user_tile.setText(mData.get(position).getContent());
        // The count is joined to an empty string so that it is shown as text.
        holder.user_zan.setText(mData.get(position).getLikecount() + "");
        // An islike of 1 means the current user has liked the item; any other value shows the
        // unliked icon.
        if (mData.get(position).getIslike() == 1){//点过赞
            holder.user_zan_image.setImageResource(R.mipmap.home_icon_zan_s);
        }else {
            holder.user_zan_image.setImageResource(R.mipmap.home_icon_zan_n);
        }
        holder.user_pinlun.setText(mData.get(position).getTalkcount() + "");

        // The row listener is attached only if one was set before this bind, and it reports the
        // position captured at bind time.
        if (onRecyclerViewItemClickListener != null) {
            holder.views.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerViewItemClickListener.onClick(holder.views, position);
                }
            });
        }

        holder.user_zan_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped message itself, as the list may be replaced before the answer comes.
                final MessageListBean.message item = mData.get(position);
                // The message id is sent as a string, and the callbacks run only after the server
                // answers.
                InfoData.like(context, item.getMessageid()+"", new LikeListener() {
                    @Override
                    public void onResponse() {
                        // The like state is toggled in memory after success; for example, islike 0
                        // with likecount 5 becomes islike 1 with likecount 6, and a second tap
                        // returns it to 0 and 5.
                        if (item.getIslike() == 1){
                            item.setIslike(0);
                            item.setLikecount(item.getLikecount()-1);
                        }else {
                            item.setIslike(1);
                            item.setLikecount(item.getLikecount()+1);
                        }

                        // Rebinds every row so that the changed icon and count are drawn.
                        notifyDataSetChanged();
                    }

                    // On failure the item is left unchanged, so the row keeps its old like state.
                    @Override
                    public void onErrorListener() {

                    }
                });
            }
        });
        holder.user_pinlun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message id goes under the key "messageid" as a string.
                Bundle bundle = new Bundle();
                bundle.putString("messageid", mData.get(position).getMessageid()+"");
                ((MchBaseActivity)context).GoActivity(CommunityInfoActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public OnRecyclerViewItemClickListener getOnRecyclerViewItemClickListener() {
        return onRecyclerViewItemClickListener;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    /**
     * Looks up each child view once per inflated row, so that binding does not search the view
     * tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        View views;
        //结果图片
        ImageView user_maximage;
        CircleImageView user_image;
        TextView user_name;
        TextView user_time;
        TextView user_tile;
        LinearLayout user_zan_layout;
        ImageView user_zan_image;
        TextView user_zan;
        ImageView user_pinlun_image;
        TextView user_pinlun;
        public MyViewHolder(View view) {
            super(view);
            views = view;
            user_zan_layout=(LinearLayout) view.findViewById(R.id.user_zan_layout);
            user_maximage = (ImageView)view.findViewById(R.id.user_maximage);

            user_zan_image = (ImageView)view.findViewById(R.id.user_zan_image);
            user_pinlun_image = (ImageView)view.findViewById(R.id.user_pinlun_image);

            user_image=(CircleImageView) view.findViewById(R.id.tab_user_image);
            user_name=(TextView)view.findViewById(R.id.tab_user_name);
            user_time=(TextView)view.findViewById(R.id.user_time);
            user_tile=(TextView)view.findViewById(R.id.user_tile);
            user_zan=(TextView)view.findViewById(R.id.user_zan);
            user_pinlun=(TextView)view.findViewById(R.id.user_pinlun);
        }
    }
}
