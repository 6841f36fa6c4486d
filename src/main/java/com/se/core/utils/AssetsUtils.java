/*
 * Loads PNG images from the root of the Android asset folder. getImages lists the root names that
 * contain ".png". The getBitmap overloads check a name against such a list before opening and
 * decoding the asset. The one-argument form appends ".png" when it is missing and lists the assets
 * itself on each call.
 */
package com.se.core.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AssetsUtils {

	/**
	 * 获取图片列表
	 * 
	 * @param context
	 * @return
	 */
	public static List<String> getImages(Context context) {

		List<String> m_vList = null;
		AssetManager assets = context.getAssets();
		if (assets != null) {

			String[] tempImages = null;
			try {
				// A listing failure is printed and treated as no files, which gives a null list.
				tempImages = assets.list("");
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			String temp = null;
			int nCount = 0;
			if (tempImages != null)
				nCount = tempImages.length;
			for (int i = 0; i < nCount; i++) {
				temp = tempImages[i];
				// The match can fall anywhere in the name, not only at its end.
				if (temp.contains(".png")) {
					if (m_vList == null)
						m_vList = new ArrayList<String>();
					m_vList.add(temp);
				}
			}

		}
		// Null, not an empty list, when no PNG is found.
		return m_vList;
	}

	public static Bitmap getBitmap(Context context, String mPicName,
			List<String> m_vList) {
		Bitmap bitmap = null;

		if (!(StringUtils.isEmpty(mPicName))) {
			// 判断文件是否存在
			if ((m_vList != null) && (m_vList.indexOf(mPicName) >= 0)) {
				AssetManager am = context.getAssets();
				try {
					InputStream is = am.open(mPicName);
					bitmap = BitmapFactory.decodeStream(is);
					// A stream that cannot be decoded gives a null bitmap; an IOException is
					// logged and also gives null.
					is.close();

				} catch (IOException e) {
					Log.v("AssetsUtils-getBitmap：", e.getMessage());
				}
			}
		}

		return bitmap;
	}

	/**
	 * 
	 * @param context
	 * @param mPicName
	 * @return
	 */
	public static Bitmap getBitmap(Context context, String mPicName) {

		Bitmap bitmap = null;

		if (StringUtils.isEmpty(mPicName))
			return bitmap;

		// 补全扩展名
		if (!mPicName.contains(".png")) {
			// E.g. "icon" becomes "icon.png", while "icon.png" is kept.
			mPicName += ".png";
		}

		List<String> m_vList = getImages(context);
		// 判断文件是否存在
		if ((m_vList != null) && (m_vList.indexOf(mPicName) >= 0)) {
			AssetManager am = context.getAssets();
			try {
				InputStream is = am.open(mPicName);
				bitmap = BitmapFactory.decodeStream(is);
				is.close();

			} catch (IOException e) {
				Log.v("AssetsUtils-getBitmap：", e.getMessage());
			}
		}
		return bitmap;

	}
}
