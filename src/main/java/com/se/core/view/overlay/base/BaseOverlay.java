/*
 * Acts as the base map layer, kept at z-index 0. It draws per-layer labels, icons and the current
 * selection from lists cached by a background request. processGeoDataRequest runs when the view's
 * cookie changes or the last data request asked to be repeated. It then prepares map data, hands
 * tile images to a drawing thread pool and queues a label request on a one-thread task queue. The
 * label request reads every label layer, swaps the three cache lists under one lock and asks the
 * map to redraw. startGeoRequest must run first to create the pool, queue and flush thread, and
 * stopGeoRequest tears them down.
 */
package com.se.core.view.overlay.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.se.core.data.LatLng;
import com.se.core.data.LatLngBound;
import com.se.core.data.Pixel;
import com.se.core.data.SeSelection;
import com.se.core.data.SeStyle;
import com.se.core.feature.Feature;
import com.se.core.utils.CDataInputStream;
import com.se.core.utils.LogUtils;
import com.se.core.view.MapTransform;
import com.se.core.view.SMap;
import com.se.core.view.overlay.Overlay;
import com.se.core.view.overlay.OverlayManager;
import com.se.core.view.overlay.common.GeoCacheBuffer;
import com.se.core.view.overlay.common.GeoImage;
import com.se.core.view.overlay.common.GeoImageCacheManager;
import com.se.core.view.overlay.common.TaskQueue;
import com.se.map.SVCfiles.XtIcon;
import com.se.map.SVCfiles.XtLabel;
import com.se.map.SVCfiles.XtLayerPoiAndLabelInfo;
import com.se.map.SeMapSVC;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @ClassName: BaseOverlay
 * @Description: base layer
 *
 */
public class BaseOverlay extends Overlay {

	/**请求线程是否运行*/
	public volatile boolean isRequestThreadRun;
	/**刷新任务线程*/
	private Thread mFlushTimer;
	/**
	 * Null until startGeoRequest runs, so label refreshes do nothing before then.
	 */
	private TaskQueue mRequestGeoLabelTask;// 获取地图注记任务

	/** 地图对象*/
	private SMap mSeMap;
	/** 数据请求返回值，为1时需要重新请求*/
	private int mReqDataParam = 1;
	/**上次请求注记的时间点*/
	private long mLastDrawLabelTime = 0;
	/**请求注记数量*/
	private int mRequestLabelCount = 0;
	/**临界区标志*/
	private static final Object mLabelLock=new Object();
	
	/**专用绘图画笔*/
	private final Paint mPaint = new Paint();
	/**缓存的label*/
	private List<XtLabel[]> mCachedLabel = new ArrayList<XtLabel[]>();
	/**缓存的icon*/
	private List<XtIcon[]> mCachedIcon = new ArrayList<XtIcon[]>();
	/**缓存的label和icon的基本信息*/
	private List<XtLayerPoiAndLabelInfo> mCachedLayerInfo = new ArrayList<XtLayerPoiAndLabelInfo>();
	/**绘制瓦片图像的线程池*/
	private DrawGeoImageThreadPool mDrawImageThreadPool;

	public BaseOverlay(OverlayManager manager, int width, int height) {
		super(manager);
		mSeMap = manager.getSuperMap();

		setZIndex(0);// 移动到底层
		// 设定所有地图能浏览到的地理范围
		double[] bound = SeMapSVC.getWorkspaceBound();
		// The four bound values are passed in the order left, bottom, right, top, which initBound
		// repeats below.
		LogUtils.i("SEAPI", "工作空间范围： "+bound[0]+"+"+bound[1]+"+"+bound[2]+"+"+bound[3]);
		LatLngBound mapBound = new LatLngBound(bound[0], bound[1], bound[2], bound[3]);
		setMapBound(mapBound);
			
		// 创建瓦片级别信息
		MapTransform tempTransform = new MapTransform();
		tempTransform.Viewport = mMapTransform.Viewport;
		tempTransform.updateMapBound(mapBound);
		LatLngBound rootBound = tempTransform.getRootNodeBound(mapBound);						// 重新调整根节点范围，使之宽高对齐
		// The root tile is taken as 256 pixels wide over the aligned root bound. A root width of
		// 25600 units gives 100 units per pixel.
		double pixelsize = rootBound.getWidth() / 256.0;
		mGeoCacheLevel = new GeoImageCacheManager(this, rootBound, pixelsize);
		// 场景初始化
		LatLngBound mapViewBound = tempTransform.getMapViewBound();
		double[] initBound = new double[4];
		initBound[0] = mapViewBound.getLeft();
		initBound[1] = mapViewBound.getBottom();
		initBound[2] = mapViewBound.getRight();
		initBound[3] = mapViewBound.getTop();
		SeMapSVC.initMapTile(initBound, width, height, 20);
		LogUtils.i("SEAPI", "initBound: "+initBound[0]+"+"+initBound[1]+"+"+initBound[2]+"+"+initBound[3]);
	}

	@Override
	public void stop(){
		// Cached tile images are dropped before the request threads are stopped.
		mGeoCacheLevel.clearGeoImage();
		stopGeoRequest();
	}
	
	@Override
	public void draw(Canvas canvas) {
		// Turns on anti-aliasing and bitmap filtering for every draw on this canvas.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		// Bitmaps drawn with mPaint take this alpha, so icons vanish on a transparent base map.
		if (mSeMap.isBaseMapTransparent()){ //底图透明时画笔也透明
			mPaint.setAlpha(0);
		}else {
			mPaint.setAlpha(255);
		}
		drawIconsAndLabelsAndSelections(canvas, mPaint);
	}
	
	/**
	 * 刷新请求标注
	 */
	public void refreshGeoLabelRequst(){
		if(mRequestGeoLabelTask != null){
			// Pending label requests are dropped first, so only the newest one runs after a burst
			// of refreshes.
			mRequestGeoLabelTask.cancelAll();
			mRequestGeoLabelTask.execute(new Runnable() {		
				public void run() {
					processGeoLabelRequest();		
				}
			});
		}
	}
	/**
	 * 绘制标注和多媒体注解(可用)，新加选中图层
	 * @param canvas 画布
	 * @param p 画笔
	 * */
	private void drawIconsAndLabelsAndSelections(Canvas canvas, Paint p) {	
		// 取出预读的label和icon信息来绘制
		List<XtLabel[]> drawLabels;
		List<XtIcon[]> drawIcons;
		List<XtLayerPoiAndLabelInfo> drawLayerInfo;
		// The lists are replaced, not changed in place, so taking the three references under the
		// lock gives one matching snapshot.
		synchronized (mLabelLock) {
			drawLabels = mCachedLabel;
			drawIcons = mCachedIcon;
			drawLayerInfo = mCachedLayerInfo;
		}
		SeSelection selection = mSeMap.getSelection();// 选中

		p.setStyle(Paint.Style.FILL);
		// One MapTransform is built for the whole pass, so labels and icons are placed with the
		// same view.
		MapTransform mapTransform = new MapTransform(mMapTransform);
		// Labels are drawn first, then icons, then the selection, so each paints over the one
		// before.
		drawLabels(canvas, p, drawLabels, drawLayerInfo, mapTransform);// 绘制注解
		drawIcons(canvas, p, drawIcons, drawLayerInfo, selection, mapTransform);// 绘制标注
		drawSelection(canvas, p, selection);// 绘制选中
	}

	private void drawSelection(Canvas canvas, Paint p, SeSelection selection) {
		// 绘制选中
		if (selection != null) {
			List<Feature> feature = selection.getFeature();
			if (feature != null) {
				int size = feature.size();
				for (int i = 0; i < size; i++) {
					feature.get(i).draw(canvas, p, selection.getStyle(), mSeMap);
				}
			}
		}
	}

	private void drawIcons(Canvas canvas, Paint p, List<XtIcon[]> drawIcons,
			List<XtLayerPoiAndLabelInfo> drawLayerInfo, SeSelection selection, MapTransform mapTransform) {
		// 绘制标注
		if(drawIcons==null || drawIcons.isEmpty()) return;

		String layerName = "";
		int selCount = 0;
		int DtType = 0;
		if (selection != null) {
			selCount = selection.getCount();
			layerName = selection.getDtName() + "@" + selection.getDsAlias();
			DtType = selection.getDtType();
		}
		
		// The info, label and icon lists are filled in step per layer, so index j picks the same
		// layer in each.
		int length = drawLayerInfo.size();
		
		for (int j = 0; j < length; j++) {
			if (drawLayerInfo.get(j) == null) {
				continue;
			}
			XtIcon[] temp = drawIcons.get(j);
			if (temp == null || temp.length == 0){
				continue;
			}
			
			XtLayerPoiAndLabelInfo tempInfo = drawLayerInfo.get(j);
			Bitmap sm = mSeMap.getSymbol(tempInfo.symbolName + ".png");			
			// Only the layer named dtName@dsAlias is checked against the selection, and only when
			// the selection type is 1 and it holds features.
			if (DtType == 1 && selCount > 0
					&& tempInfo.layerName.equals(layerName)) {
				SeStyle selStyle = selection.getStyle();
				// Selected icons are drawn as filled circles with a diameter equal to the style's
				// symbol size, in the style's symbol color.
				float radius = selStyle.getSymbolSize()*0.5f;
				Paint sp = new Paint();
				sp.setColor(selStyle.getSymbolColor());
				for (XtIcon anIcon : temp) {
					if (selection.hasOnlyID(anIcon.id)) {
						LatLng pos = new LatLng(anIcon.xAnchor, anIcon.yAnchor);
						Pixel point = mapTransform.mapToView(pos);
						canvas.drawCircle(point.getX(), point.getY(), radius, sp);
					} else {
						Pixel pt = mapTransform.mapToView(new LatLng(anIcon.xAnchor,
								anIcon.yAnchor));
						// A missing symbol bitmap skips only the unselected icons, so selected
						// circles are still drawn.
						if(sm==null) continue;
						Rect src = new Rect(0, 0, sm.getWidth(), sm.getHeight());
						// The bitmap is scaled into a square of side symbolSize centered on the
						// anchor. A size of 24 at (100,50) gives the box (88,38,112,62).
						RectF dst = new RectF(
								pt.getX() - tempInfo.symbolSize * 0.5f,
								pt.getY() - tempInfo.symbolSize * 0.5f,
								pt.getX() + tempInfo.symbolSize * 0.5f,
								pt.getY() + tempInfo.symbolSize * 0.5f);
						canvas.drawBitmap(sm, src, dst, p);						
					}
				}
			} else {
				for (XtIcon anIcon : temp) {
					Pixel pt = mapTransform.mapToView(new LatLng(anIcon.xAnchor,
							anIcon.yAnchor));
					if(sm==null) continue;
					Rect src = new Rect(0, 0, sm.getWidth(), sm.getHeight());
					RectF dst = new RectF(
							pt.getX() - tempInfo.symbolSize * 0.5f,
							pt.getY() - tempInfo.symbolSize * 0.5f,
							pt.getX() + tempInfo.symbolSize * 0.5f,
							pt.getY() + tempInfo.symbolSize * 0.5f);
					canvas.drawBitmap(sm, src, dst, p);				
				}
			}
		}
	}

	private void drawLabels(Canvas canvas, Paint p,
			List<XtLabel[]> drawLabels, List<XtLayerPoiAndLabelInfo> drawLayerInfo
			,MapTransform mapTransform) {
		// 绘制注解
		if(drawLabels==null || drawLabels.isEmpty()) return;
		int count = drawLayerInfo.size();
		for (int j = 0; j < count; j++) {
			if (drawLayerInfo.get(j) == null) {
				continue;
			}
			XtLabel[] temp = drawLabels.get(j);
			if (temp == null || temp.length == 0) {
				continue;
			}
			XtLayerPoiAndLabelInfo tempInfo = drawLayerInfo.get(j);
			// When no font is found, the Paint keeps the typeface of an earlier layer.
			Typeface tf = mSeMap.getFont(tempInfo.fontName);
			if(tf!=null) p.setTypeface(tf);
			// A transparent base map keeps the zero alpha set in draw.
			p.setARGB(mSeMap.isBaseMapTransparent() ? 0 : tempInfo.fontColor.a, tempInfo.fontColor.r,
					tempInfo.fontColor.g, tempInfo.fontColor.b);
			p.setTextSize(tempInfo.fontSize);
			for (XtLabel aLabel : temp) {
				Pixel pt = mapTransform.mapToView(new LatLng(aLabel.xAnchor, aLabel.yAnchor));
				if (aLabel.label == null || aLabel.label.isEmpty()) continue;
				// Labels tilted less than 5 degrees either way are drawn flat, with the baseline
				// moved down by the font size so the text hangs below the anchor.
				if (Math.abs(aLabel.angle) < 5) {
					canvas.drawText(aLabel.label, pt.getX(), pt.getY() + tempInfo.fontSize, p);
				} else {
					canvas.save();
					Matrix mat = new Matrix();
					mat.reset();
					// Rotated labels turn about the anchor and keep their baseline on it.
					// setMatrix replaces the canvas matrix until the restore below.
					mat.setTranslate(pt.getX(), pt.getY());
					mat.preRotate(aLabel.angle);
					canvas.setMatrix(mat);
					canvas.drawText(aLabel.label, 0, 0, p);
					canvas.restore();
				}
			}
		}
	}
	
	public void startGeoRequest(){
		// Made before the flag is set, so a request that sees the flag finds the new pool.
		mDrawImageThreadPool = new DrawGeoImageThreadPool(mMapTransform);
		isRequestThreadRun = true;
		// The label task queue is created with a single slot.
		mRequestGeoLabelTask = new TaskQueue(1);
		mFlushTimer = new Thread(new mFlushTask());
		mFlushTimer.start();
	}
	
	public void stopGeoRequest(){
		isRequestThreadRun = false;
		if(mRequestGeoLabelTask!=null)
			mRequestGeoLabelTask.destroy();
		// The interrupt ends the flush thread's sleep, and with it the thread.
		if(mFlushTimer!=null)
			mFlushTimer.interrupt();
		// Clearing the field lets a later startGeoRequest start a new flush thread.
		mFlushTimer = null;
		if(mDrawImageThreadPool!=null)
			mDrawImageThreadPool.destroy();
	}
	
	/**定时将内存数据写入文件*/
	private class mFlushTask implements Runnable{

		public void run() {
			// Flushes memory data every 5 seconds at the lowest priority until isRequestThreadRun
			// is cleared or stopGeoRequest interrupts the thread.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
			while(isRequestThreadRun){
				SeMapSVC.flushMemoryDataToFile();//将内存数据写入文件
				try {
					Thread.sleep(5000);//等待5秒钟
				} catch (InterruptedException e) {
					// An interrupt comes from stopGeoRequest and ends the loop.
					break;
				}
			}
		}	
	}
	
	/**
	 * 获取注解和图标的信息
	 */
	private void processGeoLabelRequest(){	
		LatLngBound viewBound;
		Rect vp;
		// The view bound and viewport are read together under the transform's lock so they
		// describe the same view.
		synchronized (mMapTransform) {
			viewBound = mMapTransform.getMapViewBound();
			vp = mMapTransform.Viewport;
		}
		
		double[] rc = new double[4];
		rc[0] = viewBound.getLeft();// 裁剪区域
		rc[1] = viewBound.getBottom();// 裁剪区域
		rc[2] = viewBound.getRight();// 裁剪区域
		rc[3] = viewBound.getTop();// 裁剪区域

		List<XtLabel[]> labels = new ArrayList<XtLabel[]>();
		List<XtIcon[]> icons = new ArrayList<XtIcon[]>();
		List<XtLayerPoiAndLabelInfo> infos = new ArrayList<XtLayerPoiAndLabelInfo>();
		
		// Labels are prepared for the clip box, viewport size and scale before per-layer counts
		// and data are read. releaseLabels runs only after every layer has been read.
		SeMapSVC.prepareLabels(rc, vp.width(), vp.height(), mMapTransform.Scale);
		int layerCount = SeMapSVC.getLabelLayerCount();
		for (int i = 0; i < layerCount; i++) {
			int length = SeMapSVC.getLayerLabelCount(i);
			XtLabel[] tempLabel = new XtLabel[length];
			byte[] tempArr = SeMapSVC.getLabelsByLayer(i);	
			// Each label is read from the layer's bytes in a fixed order: text, x anchor, y
			// anchor, then angle. That order must match how the bytes were written.
			CDataInputStream cdis = new CDataInputStream(tempArr, 0);
			for (int j = 0; j < length; j++) {
				tempLabel[j] = new XtLabel();
				try {
					tempLabel[j].label = cdis.getString();
					tempLabel[j].xAnchor = cdis.getDouble();
					tempLabel[j].yAnchor = cdis.getDouble();
					tempLabel[j].angle = cdis.getInt();
				} catch (UnsupportedEncodingException e) {
					// After a decoding error the label keeps default values for the fields not yet
					// read, and the loop moves on to the next label.
					e.printStackTrace();
				}
			}
			XtIcon[] tempIcon = SeMapSVC.getIconsByLayer(i);
			XtLayerPoiAndLabelInfo tempInfo = SeMapSVC.getPOIAndLabelInfoByLayer(i);
			labels.add(tempLabel);
			icons.add(tempIcon);
			infos.add(tempInfo);
		}
		SeMapSVC.releaseLabels();
		synchronized (mLabelLock) {
			// The new lists replace the cache in one step under the lock that draw also takes.
			mCachedLabel = labels;
			mCachedIcon = icons;
			mCachedLayerInfo = infos;
		}
		
		mSeMap.updateCanvasOverlay();
		// Counts finished label requests, which limits the timed refreshes in
		// processGeoDataRequest.
		mRequestLabelCount ++;
	}
	
	/**
	 * 提交拼图瓦片并清除缓存
	 * @param tileIndexBound 瓦片索引范围
	 * @param level 瓦片级别
	 * @param viewBound 屏幕范围
	 * */
	private void SubmitTilesAndClearCache(Rect tileIndexBound, int level, LatLngBound viewBound) {
		List<GeoImage> imgList = new ArrayList<GeoImage>();
		// Both ends of the index range are included. Left 2, right 4, top 1 and bottom 2 make 3 by
		// 2, so 6 tiles.
		for(int j = tileIndexBound.top; j < tileIndexBound.bottom+1; j++){
			for(int i = tileIndexBound.left; i < tileIndexBound.right+1; i++){
				GeoImage img = mGeoCacheLevel.getImage(i, j, level);
				if(img!=null) imgList.add(img);
			}
		}
		// 按照距离视野中心的距离排序
		Collections.sort(imgList, new SortByRadius(tileIndexBound.centerX(),
				tileIndexBound.centerY()));
		
		if (!imgList.isEmpty()) {
			mDrawImageThreadPool.submitAll(imgList);
		}
		// Once the cache buffer's pop count reaches 200, images at levels other than the current
		// one are cleared.
		if (GeoCacheBuffer.mPopNum >= 200) {
			mGeoCacheLevel.clearGeoImageExceptLevel(level);
		}
	}

	/**请求地图数据*/
	@Override
	public void processGeoDataRequest() {
		int theCookie;
		LatLngBound viewBound;
		Rect vp;
		int level;
		
		// The cookie, bound, viewport and level are taken under one lock, so they all come from
		// the same view state.
		synchronized (mMapTransform) {
			theCookie = mMapTransform.UpdateMagicCookie;
			viewBound = mMapTransform.getMapViewBound();
			vp = mMapTransform.Viewport;
			level = currentLevel();
		}
		// 主动请求判断
		if (isRequestThreadRun && (mLastDrawCookie != theCookie || mReqDataParam == 1)) {			
			// Resetting the count allows up to five timed label refreshes after this view change.
			mRequestLabelCount = 0;
			refreshGeoLabelRequst();
			
			Rect tileIndexBound = getMapViewTileIndexBound(); // 逻辑坐标系下瓦片范围
			long start = System.currentTimeMillis();
			double[] rc=getMapViewTileBound(tileIndexBound, level);// 绝对坐标范围
			mReqDataParam = SeMapSVC.prepareMapDraw(rc, vp.width(), vp.height(), mMapTransform.Scale);// 准备地图数据
			
			LogUtils.i("SEAPI",String.format("request map data cost %d ms,",System.currentTimeMillis() - start) + " return:" + mReqDataParam);
			// A return of 0 marks the request as finished in the thread pool.
			if(mReqDataParam == 0)
				mDrawImageThreadPool.setOrGetIsRequestOver(1);
			// 提交所有的图片，并清除缓存
			SubmitTilesAndClearCache(tileIndexBound, level, viewBound);
			// 更新cookie
			mLastDrawCookie = theCookie;
			// The cookie is stored before updateNodes, so the same view is not requested again
			// unless prepareMapDraw asked for a repeat.
			updateNodes();
		} else {
			// 被动请求，定时刷新注记
			long now = System.currentTimeMillis();
			long elapsed = now - mLastDrawLabelTime;
			// With no view change, labels are refreshed at most every 300 milliseconds. This stops
			// once five label requests have finished since the last view change.
			if (elapsed > 300 && mRequestLabelCount < 5) {// 注记请求最小间隔300毫秒，最多请求5次
				mLastDrawLabelTime = now;
				refreshGeoLabelRequst();
			}
		}	
	}
}
