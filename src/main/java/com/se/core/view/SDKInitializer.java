/*
 * Holds process-wide static settings for a licensing server (IP, port, workspace) and builds a map
 * root directory on external storage with cache and temp subfolders. initServer stores the server
 * settings, creates the directories under either the default root or a name set earlier by
 * setAppDictionaryName, and passes the cache path as bytes to SeMapSVC. A custom root is therefore
 * only created and passed on if setAppDictionaryName runs before initServer. The path getters
 * rebuild their paths on every call, and clearMapCache walks the cache tree deleting directories
 * whose names start with SHP_.
 */
package com.se.core.view;

import android.os.Environment;

import com.se.core.utils.ByteArrayUtils;
import com.se.map.SeMapSVC;

import java.io.File;

/**
 * SE SDK平台初始化设置，主要针对缓存目录设置及授权IP设置
 * 
 */
public class SDKInitializer {
	/** 授权服务端口号 */
	private static int mPort;
	/** 设置授权服务IP地址 */
	private static String mIP;
	/** 工作空间ID */
	private static String mWorkSpace;
	/** 应用根目录 */
	private static String mUserDic = "";
	/** 应用根路径 */
	private static final String SE_MAP_ROOTDIR = "se.maps/";
	// 应用缓存目录
	private static final String SE_MAP_CACHEDIR = "files";
	// 应用临时目录
	private static final String SE_MAP_TEMPDIR = "temp/";

	/**
	 * SE SDK平台初始化设置，创建应用目录并设置地图缓存路径，以下为参数详细说明：
	 * 
	 * @param ip
	 *            授权服务器地址
	 * @param port
	 *            授权服务端口号
	 * @param ws
	 *            SE工作空间参数
	 */
	public static void initServer(String ip, int port, String ws) {
		mIP = ip;
		mPort = port;
		mWorkSpace = ws;
		// A null or empty custom root falls back to the default folder name; getAppRootDir makes
		// the same choice, so the directory created here matches the paths reported later.
		if (null == mUserDic || mUserDic.equals(""))
			createAppDir(SE_MAP_ROOTDIR);
		else
			createAppDir(mUserDic);
		// The cache path is read only after the directories exist and is converted to bytes for
		// the native map service.
		SeMapSVC.setCachePath(ByteArrayUtils.StringToByte(getMapCacheDir()));
	}

	/**
	 * 设置SE根目录(建议默认不要设置)
	 * 
	 * @param dictionaryName
	 *            根目录名，不以"/"结尾时自动补上
	 */
	public static void setAppDictionaryName(String dictionaryName) {
		// Null, empty or whitespace-only names are ignored and keep the earlier root. A trailing
		// slash is added so the subfolder names can be appended directly: "mymaps" becomes
		// "mymaps/", and its cache folder becomes "mymaps/files".
		if (null != dictionaryName && !dictionaryName.trim().equals("")) {
			if (dictionaryName.endsWith("/"))
				mUserDic = dictionaryName;
			else
				mUserDic = dictionaryName + "/";
		} 
	}

	/**
	 * 切换服务器
	 */
	protected static void changeServer(String ip, int port, String ws) {
		// Only the server settings change here; unlike initServer, no directories are created and
		// the cache path is not reset.
		mIP = ip;
		mPort = port;
		mWorkSpace = ws;
	}

	/**
	 * 创建SE地图根目录，以及缓存目录,以及临时目录
	 * 
	 * @param dictionaryName
	 *            根目录名
	 */
	private static void createAppDir(String dictionaryName) {
		try {
			// Nothing is created while external storage is unmounted, and any exception is printed
			// and swallowed so initialization goes on.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String SDPATH = Environment.getExternalStorageDirectory() + "/";
				String filePath = SDPATH + dictionaryName;
				File fileMaps = new File(filePath);
				// For a new root, the subfolders are made only if creating the root succeeded; for
				// an existing root, each missing subfolder is added.
				if (!fileMaps.exists()) {
					if (fileMaps.mkdirs()) {
						String fileCachePath = filePath + SE_MAP_CACHEDIR;
						File fileCache = new File(fileCachePath);
						if (!fileCache.exists())
							fileCache.mkdirs();
						String fileTempPath = filePath + SE_MAP_TEMPDIR;
						File fileTemp = new File(fileTempPath);
						if (!fileTemp.exists())
							fileTemp.mkdirs();
					}
				} else {
					String fileCachePath = filePath + SE_MAP_CACHEDIR;
					File fileCache = new File(fileCachePath);
					if (!fileCache.exists())
						fileCache.mkdirs();
					String fileTempPath = filePath + SE_MAP_TEMPDIR;
					File fileTemp = new File(fileTempPath);
					if (!fileTemp.exists())
						fileTemp.mkdirs();
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public static String getIP() {
		return mIP;
	}

	public static int getPort() {
		return mPort;
	}

	public static String getWorkSpace() {
		return mWorkSpace;
	}

	/**
	 * 返回SE的SDCARD地图根目录，SDCARD未挂载时返回空串
	 */
	public static String getAppRootDir() {
		String path = "";
		String SDPATH = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			SDPATH = Environment.getExternalStorageDirectory() + "/";
		else
			return path;
		if (null == mUserDic || mUserDic.trim().equals(""))
			path = SDPATH + SE_MAP_ROOTDIR;
		else
			path = SDPATH + mUserDic;
		return path;
	}

	/**
	 * 返回SE的SDCARD地图缓存目录
	 */
	public static String getMapCacheDir() {
		String path = getAppRootDir();
		// The subfolder is appended only to a nonempty root, so unmounted storage yields an empty
		// string rather than a bare "files".
		if (!path.equals(""))
			path = path + SE_MAP_CACHEDIR;
		return path;
	}

	/**
	 * 返回SE的SDCARD临时目录
	 */
	public static String getTempDir() {
		String path = getAppRootDir();
		if (!path.equals(""))
			path = path + SE_MAP_TEMPDIR;
		return path;
	}

	/**
	 * 清理地图缓存目录中以SHP_开头的目录
	 */
	public static void clearMapCache() {
		try{
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String localPath = getMapCacheDir();
				File localFiles = new File(localPath);
				// A missing cache directory is created instead of scanned, since there is nothing
				// in it to clear.
				if (!localFiles.exists()) {
					localFiles.mkdirs();
				} else {
					findCacheDictionary(localFiles);
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * The walk is post-order, so children are visited before the directory's own name is checked
	 * and nested SHP_ folders are handled first. Plain files fail the isDirectory test and are
	 * removed only as contents of a matching directory.
	 */
	private static void findCacheDictionary(File files) {
		if (files.isDirectory()) {
			File[] fileNames = files.listFiles();
			for (File fChildFile : fileNames) {
				findCacheDictionary(fChildFile);
			}
			String fileName = files.getName();
			// The prefix match is case-sensitive and applies to the starting directory too, so the
			// cache root itself would be removed if its name began with SHP_.
			if (fileName.startsWith("SHP_")) {
				deleteCacheDictionary(files);
			}
		}
	}

	/**
	 * Contents, plain files too, are removed first because File.delete only removes an empty
	 * directory.
	 */
	private static void deleteCacheDictionary(File dirFile) {
		if (dirFile.isDirectory()) {
			File[] names = dirFile.listFiles();
			// A null listing is handled the same way as an empty directory.
			if (names == null || names.length == 0) {
				dirFile.delete();
			} else {
				for (int i = 0; i < names.length; i++) {
					deleteCacheDictionary(names[i]);
				}
				dirFile.delete();
			}
		} else {
			dirFile.delete();
		}
	}

}
