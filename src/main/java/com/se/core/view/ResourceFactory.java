/*
 * Loads default map resources from the app's assets. Each .png file at the asset root becomes an
 * SeSymbol named by its file name. Each file under fonts becomes an SeFont at size 20 with one
 * colour from XtRGBAColor.init(). Both loaders return null for a null context or when the asset
 * listing fails, and they skip entries that do not decode.
 */
package com.se.core.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import com.se.core.data.SeFont;
import com.se.core.data.SeSymbol;
import com.se.map.SVCfiles.XtRGBAColor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图资源工厂类，用于系统默认加载资源
 */
 class ResourceFactory {
	
	public static List<SeSymbol> getSymbols(Context context) {
		if (context == null) {
			return null;
		}
		List<SeSymbol> symbols = new ArrayList<SeSymbol>();
		String[] temppaths = null;
		AssetManager assetsManager = context.getAssets();
		if (assetsManager != null) {
			try {
				// An exception here leaves temppaths null, so the method returns null instead of
				// an empty list.
				temppaths = assetsManager.list("");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (temppaths == null) {
				return null;
			} else {
				for (int i = 0; i < temppaths.length; i++) {
					SeSymbol temp = createIconAssets(context, temppaths[i]);
					if (temp != null) {
						symbols.add(temp);
					}
				}
			}
		} else {
			return null;
		}
		return symbols;
	}

	public static List<SeFont> getFonts(Context context) {
		if (context == null) {
			return null;
		}
		List<SeFont> Fonts = new ArrayList<SeFont>();
		// This one colour instance is passed to every SeFont created below.
		XtRGBAColor color = new XtRGBAColor();
		color.init();
		Typeface typeface;
		String[] temppaths = null;
		int size = 20;
		AssetManager assetsManager = context.getAssets();
		if (assetsManager != null) {
			try {
				temppaths = assetsManager.list("fonts");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (temppaths == null) {
				return null;
			} else {
				for (int i = 0; i < temppaths.length; i++) {
					typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + temppaths[i]);
					if (typeface != null) {
						SeFont temp = new SeFont(typeface, temppaths[i], size, color);
						Fonts.add(temp);
					}
				}
			}
		} else {
			return null;
		}
		return Fonts;
	}

	private static SeSymbol createIconAssets(Context context, String iconName) {
		if (iconName != null && !iconName.equals("")) {
			// Names without a .png ending, such as the fonts folder, give null and are skipped by
			// getSymbols.
			if (iconName.endsWith(".png")) {
				try {
					InputStream in = context.getAssets().open(iconName);
					Bitmap icon = BitmapFactory.decodeStream(in);
					in.close();
					if (icon != null) {
						return new SeSymbol(icon, iconName);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
