/*
 * Shows the pictures passed in extras in a swipeable pager, opened at the given position, with an
 * "n/total" subtitle and a delete menu item. Deleting removes the picture from mPicList and
 * refreshes the adapter. On back, or after the last picture is deleted, finishs returns the
 * shortened list with result code 1, which MainAddNewsActivity uses to prune its photos. If
 * nothing was deleted, no result is set.
 */
package com.bravinex.android.superengine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.adapter.PhotoViewPageAdapter;
import com.bravinex.android.superengine.bean.PicBean;
import com.talratia.BaseActivity.MchBaseActivity;
import com.talratia.View.PhotoViewPager;

import java.io.Serializable;
import java.util.List;

public class MainAddNewsPicActivity extends MchBaseActivity {

    private PhotoViewPager pic_page;
    private List<PicBean> mPicList;
    private PhotoViewPageAdapter picViewPage;
    /**
     * Index of the current page, kept in step by the page listener and used as the target of
     * delete.
     */
    private int positions;
    /**
     * An extra value of 1 hides the delete item; a missing extra gives 0, which shows it.
     */
    private int picdele;
    /**
     * Picture count captured once in initViewData; finishs compares against it to detect
     * deletions.
     */
    private  int max;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_addnews_pic;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        picdele = extras.getInt("picdele",0);
        positions = extras.getInt("position",0);
        mPicList = (List<PicBean>) extras.getSerializable("piclist");
    }

    @Override
    protected boolean isBackPressed() {
        return true;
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
        if (mPicList==null){
            finishs();
        }
    }

    @Override
    public void initView() {
        pic_page = (PhotoViewPager) findViewById(R.id.pic_page);
    }

    @Override
    public void initViewData() {
        setTitle("图片详情");
        picViewPage=new PhotoViewPageAdapter(this,mPicList);
        pic_page.setAdapter(picViewPage);

        // The pager already opens on page 0, so the page is only moved for a later start.
        if (positions!=0){
            pic_page.setCurrentItem(positions);
        }
        max = mPicList.size();
        // The subtitle is 1-based: position 2 of 5 pictures shows "3/5".
        mToolbar.setSubtitle((positions + 1) + "/" +max);
    }

    @Override
    public void initViewListener() {
        pic_page.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                positions = position;
                mToolbar.setSubtitle((positions + 1) + "/" + mPicList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void ActivityCreatedData() {

    }

    @Override
    public void onBackClickListener() {
        finishs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pic_menu, menu);
        MenuItem menu_delete = menu.findItem(R.id.menu_delete);
        if (picdele==1){
            menu_delete.setVisible(false);
        }
        return true;
    }

    // Returns the remaining pictures only when some were deleted
    private void finishs(){
        // For example, max 5 with 3 left sets the result; with all 5 left, only finish runs.
        if (max>mPicList.size()){
            Bundle b = new Bundle();
            b.putSerializable("piclist", (Serializable) mPicList);
            setResult(1, new Intent().putExtras(b));
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==R.id.menu_delete) {
            // The adapter gets the list again and is told to redraw so the pager drops the removed
            // page.
            mPicList.remove(positions);
            picViewPage.setImageList(mPicList);
            picViewPage.notifyDataSetChanged();
            if (mPicList.isEmpty()) {
                finishs();
            } else {
                mToolbar.setSubtitle(positions + 1 + "/" + mPicList.size());
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
