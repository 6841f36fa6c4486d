/*
 * Converts between map coordinates and viewport pixels using a centre point and a scale in pixels
 * per map unit, with y flipped because screen y grows downward. The setters write only target
 * values, and update() copies those targets into the live Scale and CenterX/CenterY that every
 * conversion reads. When anything changed, update() also bumps UpdateMagicCookie. On its first
 * call, updateMapBound sets the initial centre and a scale that fits the bound into one TILE_SIZE
 * tile; clear() lets that happen again.
 */
package com.se.core.view;

import android.graphics.Rect;

import com.se.core.constant.MapConstant;
import com.se.core.data.LatLng;
import com.se.core.data.LatLngBound;
import com.se.core.data.Pixel;
import com.se.core.feature.geometry.SinglePoint;
import com.se.core.view.overlay.common.GLRect;

import java.util.ArrayList;
import java.util.List;

public class MapTransform 
{
	/**
	 * Pixels per map unit: map deltas are multiplied by it and pixel deltas divided by it.
	 */
	public double Scale;
	public double CenterX,CenterY;
	/**
	 * Targets written by setTransform, setCenter and setScale*, applied only when update() runs.
	 */
	private double TScale; // Target Scale
	private double TCenterX, TCenterY;
	public LatLngBound MapBound;
	public Rect Viewport;
	/**
	 * Incremented whenever update() applies a change and on forceUpdate, so a reader that stores
	 * the value can detect a new view by comparing.
	 */
	public int UpdateMagicCookie = 1;
	
	public double mPixelSize;
	
	public boolean ForceUpdate = false;
	public MapTransform()
	{}
	
	/**
	 * Copies only the live scale and centre; Viewport is the same Rect reference, and targets,
	 * MapBound and the cookie start at their defaults.
	 */
	public MapTransform(MapTransform t)
	{
		Scale = t.Scale;
		CenterX = t.CenterX;
		CenterY = t.CenterY;
		Viewport = t.Viewport;
	}
	
	public void updateMapBound(LatLngBound bound)
	{
		MapBound = bound;
		
		// Runs only on the first call after construction or clear(); later bounds update MapBound
		// and mPixelSize but leave the view alone.
		if (!initialize)
		{
			TCenterX = CenterX = (MapBound.getLeft() + MapBound.getRight())/2;
			TCenterY = CenterY = (MapBound.getBottom() + MapBound.getTop())/2;
			
			double Scale1 = MapConstant.TILE_SIZE/MapBound.getWidth();
			double Scale2 = MapConstant.TILE_SIZE/MapBound.getHeight();
			
			// The smaller scale makes the longer side fit: a 512 by 256 bound with TILE_SIZE 256
			// gives 0.5 and 1.0, so 0.5.
			TScale = ((Scale1 < Scale2)?Scale1:Scale2);
			Scale = TScale;
			initialize = true;
		}
		
		mPixelSize = getRootNodeBound(MapBound).getWidth()/MapConstant.TILE_SIZE;
	}
	
	public void update()
	{
		synchronized (this)
		{
			boolean update = false;
			if (Scale != TScale)
			{
				Scale = TScale;
				update = true;
			}
			if (CenterX != TCenterX)
			{
				CenterX = TCenterX;
				update = true;
			}
			if (CenterY != TCenterY)
			{
				CenterY = TCenterY;
				update = true;
			}
			if (update)
			{
				UpdateMagicCookie++;
			}
		}
	}
	
	private final int MBZ = 19;
	
	public double mMaxScale = 0;

	/**
	 * Uses s = 1/Scale, so level = floor(log2(tileSize*Scale)), clamped to 0..MBZ. For example,
	 * tileSize 1 and Scale 1000 give log2 1000 ≈ 9.97, so level 9; mMaxScale is then fixed once as
	 * 2^(20-9)*Scale = 2048*Scale.
	 */
	public int adjustLevel(double tileSize)
	{

		double s = pixelLengthToMapLength(1);
	
		double local_level = Math.log(tileSize/s)/Math.log(2);
		
		int level = (int)Math.floor(local_level);
		if (level < 0 )
		{
			level = 0;
		}
		else if (level > MBZ)
		{
			level = MBZ;
		}
		
		if(mMaxScale == 0 )
		{
			mMaxScale = Math.pow(2, 20-level)*Scale;
		}
		return level;
	}
	
	public LatLngBound getRootNodeBound(LatLngBound mapBound)
	{
		
		// 定义一个像素空间到地图空间的转换, 根节点为256x256
		
		double Scale1 = MapConstant.TILE_SIZE/mapBound.getWidth();
		double Scale2 = MapConstant.TILE_SIZE/mapBound.getHeight();
		double cx = (mapBound.getLeft() + mapBound.getRight())/2;
		double cy = (mapBound.getBottom() + mapBound.getTop())/2;
		
		// The square built below has side TILE_SIZE/mScale, which equals the larger of the bound's
		// width and height. A 512 by 256 bound therefore yields a 512 by 512 square around its
		// centre.
		double mScale = ((Scale1 < Scale2)?Scale1:Scale2);
		
		double l = cx - MapConstant.TILE_SIZE/2/mScale;
		double b = cy - MapConstant.TILE_SIZE/2/mScale;
		double r = cx + MapConstant.TILE_SIZE/2/mScale;
		double t = cy + MapConstant.TILE_SIZE/2/mScale;
		
		return new LatLngBound(l, b, r, t);
	}
	
	public void viewEntire()
	{
		// Needs Viewport and MapBound set; sets only targets, so the view changes after update().
		double Scale1 = Viewport.width()/MapBound.getWidth();
		double Scale2 = Viewport.height()/MapBound.getHeight();
		double cx = (MapBound.getLeft() + MapBound.getRight())/2;
		double cy = (MapBound.getBottom() + MapBound.getTop())/2;
		
		double mScale = ((Scale1 < Scale2)?Scale1:Scale2);
		setTransform(cx, cy, mScale);
	}
	
	private boolean initialize = false;
	public void clear()
	{
		initialize = false;
	}
	
	public void forceUpdate()
	{
		UpdateMagicCookie++;
		ForceUpdate = true;
	}
	
	public void setTransform(double cx, double cy, double s)
	{
		TCenterX = cx;
		TCenterY = cy;
		TScale = s;
	}
	
	/*!
	 * \brief
	 * 设置中心点
	 * 
	 * \param x
	 * 他的x轴
	 * 
	 * \param y
	 * 它的y轴
	 */
	public void setCenter(double x, double y)
	{
		TCenterX = x; // 设置的地图x轴
		TCenterY = y; // y轴
	}
	
	/**
	 * Moves the centre by a distance in pixels at the current scale. Screen y grows downward and
	 * map y upward, so dy is flipped as in mapToView.
	 */
	public void offsetCenterByPixel(float dx, float dy)
	{
		setCenter(TCenterX + dx/Scale, TCenterY - dy/Scale);
	}
	
	/*!
	 * \brief
	 * 将视口坐标转换为地图坐标
	 * 
	 * \param vp
	 * 视口坐标
	 * 
	 * \returns
	 * 地图坐标, vp为null时返回null
	 */
	public LatLng viewToMap(Pixel vp)
	{
		LatLng ret;
		if ( vp == null )
			 ret = null;
		else
		{
			ret = new LatLng();
			double dx, dy;
			// Rect.centerX/centerY include the Rect's left and top, while mapToView uses
			// width()/2, so the two are inverses when Viewport starts at 0,0. In an 800x600
			// viewport with Scale 2 and centre (100,50), pixel (500,200) gives dx 100 and dy 100,
			// so the map point is (150,100).
			dx = vp.getX() - Viewport.centerX();
			dy = Viewport.centerY() - vp.getY();
		
			/* Scale the delta */
			ret.setLongitude(dx/Scale + CenterX)  ;
			ret.setLatitude(dy/Scale + CenterY) ;
		}
		return ret;
	}
	
	/*!
	 * \brief
	 * 多个视口全局坐标转地图坐标
	 * 
	 * \param vps
	 * 视口坐标列表
	 * 
	 * \returns
	 * LatLng 列表
	 */
	public List<LatLng> viewsToMaps(List<Pixel> vps)
	{
		List<LatLng> ret;
		if ( vps == null )
			 ret = null;
		else
		{
			ret = new ArrayList<LatLng>();
			// Same formula per element; a null list gives null and an empty list gives an empty
			// list.
			for ( int i = 0 ; i < vps.size() ; i++){
				LatLng mpoint = new LatLng();
				double dx, dy;
				dx = vps.get(i).getX() - Viewport.centerX();
				dy = Viewport.centerY() - vps.get(i).getY();
	
				/* Scale the delta */
				mpoint.setLongitude(dx/Scale + CenterX)  ;
				mpoint.setLatitude(dy/Scale + CenterY) ;
				ret.add(mpoint) ;
			}
		}
		return ret;
	}
	
	
	/*!
	 * \brief
	 * 获取地图中点屏幕上的位置;
	 * 
	 * 首先根据传进来的地图中点的LatLng来计算出
	 * 相对于中心点的偏移量：dx和dy
	 * 然后计算出相对于比例尺的位移量：dx*Scale和dy*Scale;
	 * 紧接着通过屏幕中点的位置和偏移量以及比例尺来计算出
	 * 这个像素点在当前屏幕中的像素位置了 : Viewport.width()/2和Viewport.height()/2
	 * 
	 * 
	 * 
	 * \param mp
	 * LatLng:地图上的中点
	 * 
	 * \returns
	 * 屏幕像素点, mp为null时返回null
	 */
	public Pixel mapToView(LatLng mp)
	{
		Pixel ret;
		if ( mp == null )
			 ret = null;
		else
		{	//dx是中点和中心点相对于x轴的偏移量
			double dx = mp.getLongitude() - CenterX;
			//dy是中点和中心点相对于y轴y轴的偏移量
			double dy = mp.getLatitude() - CenterY;
			
			/* Scale the delta //缩放*/
			dx *= Scale;
			dy *= Scale;
			
			/* Compute the view location */;
			//获取到当前像素点中的屏幕位置
			double x = Viewport.width()/2 + dx;
			double y = Viewport.height()/2 - dy;
		
			ret = new Pixel( (float)x, (float)y);
		}
		return ret;
	}
	public Pixel mapToView(SinglePoint m)
	{
		Pixel ret;
		if ( m == null )
			 ret = null;
		else
		{
			double dx = m.getX() - CenterX;
			double dy = m.getY() - CenterY;
			
			/* Scale the delta */
			dx *= Scale;
			dy *= Scale;
			
			/* Compute the view location */
			double x = Viewport.width()/2 + dx;
			double y = Viewport.height()/2 - dy;
		
			ret = new Pixel( (float)x, (float)y);
		}
		return ret;
	}
	
	public GLRect mapBoundToView(LatLngBound mapBound)
	{
		LatLng rt = new LatLng(mapBound.MaxX,mapBound.MinY);
		LatLng lb = new LatLng(mapBound.MinX, mapBound.MaxY);
		
		Pixel ptt = mapToView(lb);
		Pixel bt = mapToView(rt);
		return new GLRect(ptt.getX(),ptt.getY(),bt.getX(),bt.getY());
	}
	
	public GLRect mapBoundToGLView(LatLngBound mapBound)
	{
		// Unlike mapToView, y is not flipped here: a larger map y gives a larger value, so pt
		// comes from MaxY and pb from MinY.
		double pl = (mapBound.MinX - CenterX)*Scale + Viewport.width()/2.0;
		double pr = (mapBound.MaxX - CenterX)*Scale + Viewport.width()/2.0;
		double pt = (mapBound.MaxY - CenterY)*Scale + Viewport.height()/2.0;
		double pb = (mapBound.MinY - CenterY)*Scale + Viewport.height()/2.0;
		
		return new GLRect((float)pl, (float)pt, (float)pr, (float)pb);
	}
	
	/*
	 * 缩放
	 */
	public void setScale(double s)
	{
		TScale = s;
	}
	/*
	 * 多次缩放
	 */
	public void setScaleByMultiply(double s) {
		TScale *= s;
		
	}
	/*
	 * 通过屏幕坐标系设置缩放，需要做坐标转换
	 */
	public void setScaleByMultiply(double s,Pixel p) {
		// Keeps the map point under p fixed while zooming, so p must not be null. The point comes
		// from the live scale and centre; the new centre is solved at the new target scale. In an
		// 800x600 viewport, p (500,200) maps to (150,100); TScale 2→4 gives xx 25 and yy -25, so
		// the centre is (125,75), which maps (150,100) back to (500,200).
		LatLng point = viewToMap(p);
		TScale *= s;
		double xx = (p.getX() - Viewport.width()  / 2.0) / TScale;
		double yy = (p.getY() - Viewport.height() / 2.0) / TScale;
		
		setCenter(point.getLongitude() - xx, point.getLatitude() + yy);
		
	}
	/*
	 * 获取当前地图视野范围
	 */
	public LatLngBound getMapViewBound()
	{
		// Uses the live centre and scale, so targets not yet applied by update() are not
		// reflected.
		double sleft = CenterX - Viewport.width()/2.0/Scale;
		double sbottom = CenterY - Viewport.height()/2.0/Scale;
		double sright = CenterX + Viewport.width()/2.0/Scale;
		double stop = CenterY + Viewport.height()/2.0/Scale;
		
		return new LatLngBound(sleft, sbottom, sright, stop);
	}
	public double pixelLengthToMapLength(double pl)
	{
		return pl/Scale;
	}
	
	public int mapLengthToPixelLength(double ml)
	{
		// The cast truncates toward zero, so 2.9 pixels becomes 2.
		return (int)( Scale * ml);
	}
	public GLRect getMapFrame(LatLngBound mapBound)
	{
		return mapBoundToGLView(mapBound);
	}
}
