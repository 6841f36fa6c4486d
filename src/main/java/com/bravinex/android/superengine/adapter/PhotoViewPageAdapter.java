/*
 * ViewPager adapter that shows each PicBean in a zoomable PhotoView and reports taps by page
 * position. The image source depends on the bean's type: a drawable resource id, a local file path
 * or a plain URL, all loaded through MyApplication.ShowImage. getItemPosition returns
 * POSITION_NONE, which works with setImageList so that a replaced list is rebuilt on the next
 * notifyDataSetChanged.
 */
package com.bravinex.android.superengine.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bravinex.android.superengine.activity.MyApplication;
import com.bravinex.android.superengine.bean.PicBean;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * TODO 动态界面 四张及四张以内用此 显示图片界面
 */
public class PhotoViewPageAdapter extends PagerAdapter {

    private Context context;
    private List<PicBean> ImageList;
    private OnViewPageItemClickListener viewPageOnItemClickListener;

    public PhotoViewPageAdapter(Context context, List<PicBean> ImageList) {
        this.context = context;
        this.ImageList = ImageList;
    }

    public List<PicBean> getImageList() {
        return ImageList;
    }

    public void setImageList(List<PicBean> imageList) {
        ImageList = imageList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list is replaced here with an empty one, so a null given to the constructor or
        // setImageList yields zero pages instead of a crash.
        if (ImageList == null)
            ImageList = new ArrayList<>();
        return ImageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so view equality decides the
        // match.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        final PhotoView imageView = new PhotoView(context);
        PicBean bean = ImageList.get(position);
        if (bean.getPictype() == PicBean.PIC_DRAWABLE) {
            MyApplication.myApplication.ShowImage(context, imageView, bean.getPicid());
        } else if (bean.getPictype() == PicBean.PIC_FILE) {
            MyApplication.myApplication.ShowImage(context, imageView, "file://" + bean.getPicurl());
        } else {
            MyApplication.myApplication.ShowImage(context, imageView, bean.getPicurl());
        }
        view.addView(imageView, 0);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the pages exist still gets
                // clicks. position is the page index captured when the view was built.
                if (viewPageOnItemClickListener != null)
                    viewPageOnItemClickListener.onItemClickListener(position);
            }
        });
        return imageView;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE; //可以让ViewPage重复刷新数据源
    }

    public void setOnViewPageItemClickListener(OnViewPageItemClickListener viewPageOnItemClickListener) {
        this.viewPageOnItemClickListener = viewPageOnItemClickListener;
    }

    public interface OnViewPageItemClickListener {
        void onItemClickListener(int position);
    }
}
