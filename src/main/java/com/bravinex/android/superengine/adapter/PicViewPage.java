/*
 * ViewPager adapter that draws each PicBean into a center-cropped ImageView and reports taps by
 * page position; StartViewPage uses it for its guide pages. Depending on the bean's type, the
 * image comes from a drawable resource id, a local file path or a URL, all loaded through
 * MyApplication.ShowImage. The list starts empty, and setImageList swaps it whole.
 */
package com.bravinex.android.superengine.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravinex.android.superengine.activity.MyApplication;
import com.bravinex.android.superengine.bean.PicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * TODO 动态界面 四张图片及四张图片以内适用，显示图片界面
 */
public class PicViewPage extends PagerAdapter {
    private Context context;
    private List<PicBean> ImageList;
    private OnViewPageItemClickListener viewPageOnItemClickListener;

    public PicViewPage(Context context) {
        this.context = context;
        ImageList = new ArrayList<>();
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
        // Guards against a null passed to setImageList by turning it into an empty list, which
        // gives zero pages.
        if (ImageList == null)
            ImageList = new ArrayList<>();
        return ImageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the ImageView itself as the page's key object.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        PicBean bean = ImageList.get(position);
        if (bean.getPictype() == PicBean.PIC_DRAWABLE) {
            MyApplication.myApplication.ShowImage(context, imageView, bean.getPicid());
        } else if (bean.getPictype() == PicBean.PIC_FILE) {
            MyApplication.myApplication.ShowImage(context,imageView, "file://" + bean.getPicurl());
        } else {
            MyApplication.myApplication.ShowImage(context, imageView, bean.getPicurl());
        }
        view.addView(imageView, 0);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so StartViewPage can set it after the
                // adapter is installed. position is the index captured for this page.
                if (viewPageOnItemClickListener != null)
                    viewPageOnItemClickListener.onItemClickListener(position);
            }
        });
        return imageView;
    }

    @Override
    public int getItemPosition(Object object) {
        // Because every page is reported as gone, notifyDataSetChanged drops all pages and builds
        // them again after setImageList.
        return POSITION_NONE; //可以让ViewPage重复刷新数据源
    }

    public void setOnViewPageItemClickListener(OnViewPageItemClickListener viewPageOnItemClickListener) {
        this.viewPageOnItemClickListener = viewPageOnItemClickListener;
    }

    public interface OnViewPageItemClickListener {
        void onItemClickListener(int position);
    }
}
