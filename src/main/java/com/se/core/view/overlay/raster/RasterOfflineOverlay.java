/*
 * Shows one offline raster image as 256-pixel tiles beneath other overlays. Construction reads the
 * image's size from its file header and its bounds from a sidecar .dat file. It then derives the
 * level count and pixel size and builds a GeoImageCacheManager. requestGeoImage queues a
 * GetTileTask for each GeoImage that has no buffer yet. Each task fetches the tile bytes through
 * SeMapSVC.getTileImg, decodes them and copies the pixels into the GeoImage buffer.
 */
package com.se.core.view.overlay.raster;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.se.core.data.LatLngBound;
import com.se.core.utils.ByteArrayUtils;
import com.se.core.view.SMap;
import com.se.core.view.overlay.Overlay;
import com.se.core.view.overlay.OverlayManager;
import com.se.core.view.overlay.common.GeoImage;
import com.se.core.view.overlay.common.GeoImageCacheManager;
import com.se.core.view.overlay.common.TaskQueue;
import com.se.map.SeMapSVC;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;

/**
 * 加载离线模式下的栅格数据
 */
public class RasterOfflineOverlay extends Overlay {

	private LatLngBound mImageBound; //图片的大小范围
	private LatLngBound mTileBound; //拼接后切片图片的大小范围
	private String mImageFile; //图像文件
	/**
	 * Map units per pixel at the coarsest level, measured along the image's longer side.
	 */
	private double mPixelSize;
	private int mImageWidth; //原始图片的宽
	private int mImageHeight; //原始图片的高
	private double mMaxPixelSize; //最高级别的像素大小

	/**
	 * 任务队列
	 */
	private TaskQueue mTaskQueue;

	private SMap semap;
	
	/**
	 * 构造函数
	 * 
	 * @param om
	 *            OverlayManager
	 * @param imgFile
	 *            图像文件
	 */
	public RasterOfflineOverlay(OverlayManager om, String imgFile) {
		// initImage runs before semap and mMapTransform are set, so it may use only the files.
		super(om);
		this.mImageFile = imgFile;
		initImage();
		semap = om.getSuperMap();
		setZIndex(-1);
		mMapTransform = semap.getMapTransform();
		
		mTaskQueue = new TaskQueue(1);
	}

	/**
	 * 此方法主要用于释放资源
	 */
	@Override
	public void destroy() {
		super.destroy();
		
		if (mTaskQueue != null) {
			mTaskQueue.destroy();
			mTaskQueue = null;
		}
	}

	/**
	 * Reads up to 256 bytes from the file with the image's name and a .dat extension. Returns null
	 * unless they split into exactly four comma-separated numbers. The image name must contain a
	 * dot.
	 */
	private LatLngBound getImageBound() {
		// 文件名
		int dot = mImageFile.lastIndexOf(".");
		String DatFile = mImageFile.substring(0, dot);
		DatFile += ".dat";
		// 读取文件内容
		byte[] buf = new byte[256];
		try {
			FileInputStream f = new FileInputStream(DatFile);
			f.read(buf);
			f.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String[] arr = new String(buf).split(",");
		if (arr.length != 4) {
			return null;
		}
		return new LatLngBound(Double.parseDouble(arr[0]),
				Double.parseDouble(arr[1]), Double.parseDouble(arr[2]),
				Double.parseDouble(arr[3]));
	}

	 /**
	  * Little-endian, with res[0] as the lowest byte: bytes 0x00 0x04 0x00 0x00 give 1024.
	  */
	 private int byte2int(byte[] res) {
	        // 一个byte数据左移24位变成0xaa000000，再右移8位变成0x00aa0000
	        return (res[0] & 0xff) | ((res[1] << 8) & 0xff00)
	                | ((res[2] << 24) >>> 8) | (res[3] << 24);
	  }
	 
	private void getSize() {
        byte[] buf = new byte[4];
        byte[] buf2 = new byte[4];
        try {
            FileInputStream f = new FileInputStream(mImageFile);
            f.read(buf);
            f.read(buf2);
            f.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mImageWidth = byte2int(buf);
        mImageHeight = byte2int(buf2);	
	}
	
	private void initImage() {
	    getSize();
	    // Halves the longer side until it is at most 256, counting levels. A 1000x600 image goes
	    // 1000, 500, 250, giving level 3 and max 250, so mPixelSize is the bound width divided by
	    // 250 and mMaxPixelSize is one eighth of that.
	    int max = mImageWidth > mImageHeight ? mImageWidth : mImageHeight;
	    int level = 1;
	    while (max > 256) {
	        max /= 2;
	        level ++;
	    }

	    mMaxLevel = level;
		mImageBound = getImageBound();
		setMapBound(mImageBound);
		// Without a bound or an image size there is nothing to tile: no tile cache, so nothing shows.
		if (mImageBound == null || max == 0) {
			return;
		}
		
		// max is the halved longer side, so it pairs with the bound's longer side.
		mPixelSize = (mImageWidth > mImageHeight ? mImageBound.getWidth() : mImageBound.getHeight()) / max;
		mMaxPixelSize = mPixelSize / (1 << mMaxLevel);
		
		// One 256-pixel square anchored at the image's top-left corner.
		mTileBound = new LatLngBound(mImageBound.getLeft(), mImageBound.getTop() - mPixelSize * 256,
				mImageBound.getLeft() + mPixelSize * 256, mImageBound.getTop());
		
		mGeoCacheLevel = new GeoImageCacheManager(this, mTileBound, mPixelSize);
	}

	/**
	 * 按行列号异步加载切片图像
	 * 
	 * @param img
	 */
	@Override
	public void requestGeoImage(GeoImage img) {
		// Nothing is fetched while the reciprocal of the transform's Scale is below mMaxPixelSize.
		// Only images without a buffer are queued, so a filled tile is not fetched again.
		if (1 / mMapTransform.Scale < mMaxPixelSize) {
			return;
		}
		
		if (img != null && img.mBuffer == null) {
			mTaskQueue.execute(new GetTileTask(img));
		}
	}
	
	class GetTileTask implements Runnable {

		private GeoImage img;
		int x, y, level;
		
		public GetTileTask(GeoImage image) {
			img = image;
			// The image's Y goes to the native call as x, and its X goes as y.
			x = img.Y;
			y = img.X;
			level = img.Z;
		}
		
		@Override
		public void run() {
		    byte[] imgData = SeMapSVC.getTileImg(ByteArrayUtils.StringToByte(mImageFile), x, y, level);
		    
			
			// A null result, or bytes that fail to decode, leave the tile unchanged.
			if (imgData != null) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
				if(bitmap == null) {
					return;
				}
				
				// Locking img keeps the buffer fill and setChanged together for other code that
				// locks it. rewind makes the copy start at the buffer's beginning.
				synchronized (img) {
					img.allocBuffer();
					((Buffer) img.mBuffer).rewind();

					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					
					if (width == 256 && height == 256) {
						bitmap.copyPixelsToBuffer(img.mBuffer);
					} else {
						// Tiles of any other size are drawn at the origin of a 256x256 ARGB_8888
						// bitmap, so smaller tiles are padded and larger ones cropped.
						Bitmap tmp = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(tmp);
						Paint p = new Paint();
						canvas.drawBitmap(bitmap, 0, 0, p);
						tmp.copyPixelsToBuffer(img.mBuffer);
						tmp.recycle();
					}
					
					img.setChanged();
				}
				bitmap.recycle();
			}
		}
		
	}
}
