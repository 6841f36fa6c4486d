package com.se.map;

import android.graphics.Bitmap;

import com.se.map.SVCfiles.XtIcon;
import com.se.map.SVCfiles.XtLayerPoiAndLabelInfo;
import com.se.map.SVCfiles.dataset_info;
import com.se.map.SVCfiles.datasource_info;
import com.se.map.SVCfiles.field_info;
import com.se.map.SVCfiles.geo_style;
import com.se.map.SVCfiles.layer_state;
import com.se.map.SVCfiles.map_info;
import com.se.map.SVCfiles.pointf;
import com.se.map.SVCfiles.query_result_geo_attr;
import com.se.map.SVCfiles.rectf;
import com.se.map.SVCfiles.server_info;
import com.se.map.SVCfiles.theme_label;
import com.se.map.SVCfiles.theme_range;
import com.se.map.SVCfiles.workspace_info;

/**
 * Static native bindings to the map engine. Text arguments typed byte[] must be encoded by the
 * caller, as RasterOfflineOverlay does with ByteArrayUtils.StringToByte. Some methods take a
 * String instead, for example getMapInfo and saveWorkspace, so check each signature.
 */
public class SeMapSVC {
	static {
		// Both libraries load once, when the class is first initialized, and se_spatial_base loads
		// before mapengine. If either is missing, initialization fails with UnsatisfiedLinkError
		// and no method of this class can be used.
		System.loadLibrary("se_spatial_base");
		System.loadLibrary("mapengine");
	}

	/**
	 * 初始化MapSVC，必须首先调用
	 */
	public native static void init();

	/**
	 * 初始化 设置配置文件路径
	 * 
	 * @param mapini
	 *            --in： 工作空间配置文件夹，必须为绝对路径
	 * @return 0-成功,非0错误
	 */
	public native static int initialize(String mapini,int renderMode);
	
	/**
	 * The cache path is passed as encoded bytes rather than a String, like the other byte[] name
	 * arguments here.
	 */
	public static native void setCachePath(byte[] path);

	/**
	 * Counterpart of removeEvent, which takes a point ID in the same encoded byte[] form as
	 * pointid. A geo_style built with the no-argument constructor supplies symbol size 8 and pen
	 * width 1.
	 */
	public static native void addEvent(double[] x, int nCount,
			int nDrawCount, geo_style style, byte[] pointid);

	/**
	 * 移除预警点数据
	 * 
	 * @param pcPointID
	 *            --in：预警点编号
	 */
	public static native void removeEvent(byte[] pcPointID);
	
	

	/**
	 * 获取工作空间服务器地址
	 * 
	 * @return --out:工作空间配置文件服务器地址
	 */
	public static native server_info getWorkspaceLocation();

	/**
	 * 获取全部服务器工作空间
	 * 
	 * @param s
	 *            --in:工作空间服务器地址
	 * @return --out:工作空间列表
	 */
	public static native workspace_info[] queryAllWs(server_info s);

	/**
	 * 加载离线数据配置文件
	 */
	public static native void loadConfigFromLocalCache();

	/**
	 * 加载在线数据配置文件
	 */
	public static native void loadConfigFromServer();

	/**
	 * 查询数据库服务
	 * 
	 * @param s
	 *            --in:工作空间服务器地址信息
	 * @return --out:数据库信息
	 */
	public static native datasource_info[] queryAllDs(server_info s);

	/**
	 * 打开数据源
	 * 
	 * @param s
	 *            --in:数据源所在服务器地址信息
	 * @param pDsAlias
	 *            --数据源别名
	 * @param nDsID
	 *            --服务器中数据源编号
	 * @return 成功返回true
	 */
	public static native boolean openMultiDataSource(server_info s,
			byte[] pDsAlias, int nDsID);

	/**
	 * 获取已打开的数据源个数
	 * 
	 * @return 已打开的数据源个数
	 */
	public static native int getDatasourceCount();

	/**
	 * 获取已打开的一个数据源
	 * 
	 * @param nIndex
	 *            --数据源序号
	 * @return 数据源信息
	 */
	public static native datasource_info getDatasource(int nIndex);

	/**
	 * 更新工作空间
	 * 
	 * @param s
	 *            --in:最新的服务器信息
	 * @return 0：正常更新 1：不需要更新 2：正在更新 3：更新出错
	 */
	public static native int changeWorkspace(server_info s, byte[] pcMapName,
			double mapRate);

	/**
	 * 设置地图最大转换数据的数量控制
	 * 
	 * @param n
	 *            --地图最大转换坐标数量
	 */
	public static native void setMaxTransPointCount(int n);

	/**
	 * 获取当前最大转换数据的数量控制
	 * 
	 * @return 当前最大转换坐标数量
	 */
	public static native int getMaxTransPointCount();

	/**
	 * 创建一个地图
	 * 
	 * @param pMapName
	 *            --地图名
	 * @return 成功返回true
	 */
	public static native boolean addNewMap(byte[] pMapName);

	/**
	 * 设置地图属性
	 * 
	 * @param xRotate
	 *            地图图片横向跨度（以米为单位）
	 * @param yRotate
	 *            地图图片纵向跨度（以米为单位）
	 * @param dEnlarge
	 *            地图图片放大倍数
	 */
	public static native boolean setMapInfo(byte[] mapName, byte[] comment,
			double xRotate, double yRotate, double dEnlarge);

	/**
	 * 获取创建的地图数量
	 * 
	 * @return 地图数量
	 */
	public static native int getMapCount();

	/**
	 * 获取创建的地图的列表
	 * 
	 * @param nMapIndex
	 *            --地图索引
	 * @return 地图名
	 */
	public static native String getMap(int nMapIndex);

	/**
	 * 查询某一地图的信息
	 * 
	 * @param pMapName
	 *            --地图名
	 * @return 地图信息
	 */
	public static native map_info getMapInfo(String pMapName);

	/**
	 * 获得当前工作空间名称
	 * 
	 * @return 工作空间名称
	 */
	public static native String getCurrWorkspaceName();

	/**
	 * 获得当前地图的名称
	 * 
	 * @return 地图名称
	 */
	public static native String getCurrMapName();

	/**
	 * 向某地图中添加一图层(单一图层或图层集合)
	 * 
	 * @param pLayerAlias
	 *            --层别名（当添加单一图层时，层别名为数据源别名。当添加图层集合时，层别名为图层集合名称）
	 * @param pLayerName
	 *            --数据集名（当添加单一图层时，数据集名为数据集名称。当添加图层集合时，数据集名为空字符串）
	 * @param pMapName
	 *            --地图名
	 * @param bReal
	 *            --是否实时添加（false：地图更新后统一显示，true：实时添加并立即显示）
	 * @return 成功返回true
	 */
	public static native boolean addDatasetToMap(byte[] pLayerAlias,
			byte[] pLayerName, byte[] pMapName, boolean bReal);

	/**
	 * 获取当前地图中图层的总数
	 * 
	 * @return 该地图中包含的图层数量
	 */
	public static native int getLayerCount();

	/**
	 * 按照图层名称获取该图层在当前地图中的序号
	 * 
	 * @param pDatasetName
	 *            --数据集名
	 * @return 成功返回时，返回该图层在当前地图中的序号，否则返回-1
	 */
	public static native int getLayerIndex(byte[] pDatasetName);

	/**
	 * 获取查询结果中某一图层的几何ID列表
	 * 
	 * @param pPtr
	 *            --查询句柄
	 * @param nLayerIndex
	 *            --图层序号
	 * @return 几何ID数组
	 */
	public static native int[] getGeoIdArray(long pPtr, int nLayerIndex);

	/**
	 * 根据图层在当前地图中的序号获取该图层的层状态
	 * 
	 * @param nLayerIndex
	 *            --图层在当前地图中的序号
	 * @return 层状态信息
	 */
	public static native layer_state getLayerState(int nLayerIndex);

	/**
	 * 返回某一图层内几何的总数
	 * 
	 * @param pDatasetName
	 *            --数据集名
	 * @return 某图层内的几何图形总数，若返回0：该图层不存在或图层内没有几何图形。
	 */
	public static native int getDatasetCount(byte[] pDatasetName);

	/**
	 * 获得数据源中的一个数据集
	 * 
	 * @param pDatasource
	 *            --数据源别名
	 * @param nDatasetIndex
	 *            --数据集序号
	 * @return 数据集信息
	 */
	public static native dataset_info getDataset(byte[] pDatasource,
			int nDatasetIndex);

	/**
	 * 获取指定图层的数据集信息
	 * 
	 * @param pKeyField
	 *            --键字段名（数据库中该层的键字段，若没有，输入空字符串。目前文件中的图层所分配空间无用，因此可为NULL）
	 * @return 数据集信息
	 */
	public static native dataset_info getDatasetExt(byte[] pLayerName,
			byte[] pKeyField);

	/**
	 * 根据数据集名称和字段名称获得对应字段信息
	 * 
	 * @param pDtName
	 *            --数据集名称
	 * @param pFieldName
	 *            --字段名称
	 * @return 指定字段信息
	 */
	public static native field_info getFieldInfo(byte[] pDtName,
			byte[] pFieldName, int nIndex);

	/**
	 * 获取图层中存在的字段数量
	 * 
	 * @param pDatasetName
	 *            --数据集名
	 * @return 图层中存在的字段数量
	 */
	public static native int getFieldCount(byte[] pDatasetName, byte[] pKeyField);

	/**
	 * 获取层风格参数
	 * 
	 * @param nLayerIndex
	 *            --当前地图中图层索引
	 * @param nStyleIndex
	 *            --风格索引（ 0：正常，1：选中）
	 * @return 成功返回层风格参数，否则返回无效值
	 */
	public static native geo_style getLayerStyle(int nLayerIndex,
			int nStyleIndex);

	/**
	 * 设置层风格参数
	 * 
	 * @param nLayerIndex
	 *            --当前地图中图层索引
	 * @param nStyleIndex
	 *            --风格索引
	 * @param si
	 *            --风格信息
	 * @return 成功返回true
	 */
	public static native boolean setLayerStyle(int nLayerIndex,
			int nStyleIndex, geo_style si);

	/**
	 * 从某一地图中删除指定索引的图层
	 * 
	 * @param nLayerIndex
	 *            --数据集在地图中的索引值
	 * @return 成功返回true
	 */
	public static native boolean layerDelete(int nLayerIndex);

	/**
	 * 设置图层是否可见
	 * 
	 * @param pLayerName
	 *            --图层名
	 * @param bVisible
	 *            --是否可见
	 * @return 成功返回true
	 */
	public static native boolean setLayerVisible(byte[] pLayerName,
			boolean bVisible);

	/**
	 * 将某一地图中的一图层上移一层
	 * 
	 * @param nLayerIndex
	 *            --该图层在地图中的序号
	 * @return 成功返回true
	 */
	public static native boolean layerMoveUp(int nLayerIndex);

	/**
	 * 将某一地图中的一图层下移一层
	 * 
	 * @param nLayerIndex
	 *            --该图层在地图中的序号
	 * @return 成功返回true
	 */
	public static native boolean layerMoveDown(int nLayerIndex);

	/**
	 * 将某一地图中的一图层置顶
	 * 
	 * @param nLayerIndex
	 *            --该图层在地图中的序号
	 * @return 成功返回true
	 */
	public static native boolean layerMoveTop(int nLayerIndex);

	/**
	 * 将某一地图中的一图层置底
	 * 
	 * @param nLayerIndex
	 *            --该图层在地图中的序号
	 * @return 成功返回true
	 */
	public static native boolean layerMoveBottom(int nLayerIndex);

	/**
	 * 将某一地图中的一图层移动至指定位置
	 * 
	 * @return 成功返回true
	 */
	public static native boolean layerMoveTo(int nSrcLayerIndex,
			int nDestLayerIndex);

	/**
	 * 设置层的显示最小比例尺
	 * 
	 * @param pLayerName
	 *            --图层名
	 * @param dMinScale
	 *            --最小比例尺
	 * @return 成功返回true
	 */
	public static native boolean setLayerMinScale(byte[] pLayerName,
			double dMinScale);

	/**
	 * 设置层的显示最大比例尺
	 * 
	 * @param pLayerName
	 *            --图层名
	 * @param dMaxScale
	 *            --最大比例尺
	 * @return 成功返回true
	 */
	public static native boolean setLayerMaxScale(byte[] pLayerName,
			double dMaxScale);

	/**
	 * 关闭当前地图
	 * 
	 * @return 成功返回true
	 */
	public static native boolean closeMap();

	/**
	 * 释放某次查询的结果 该句柄返回的几何ID列表都不能用 查询句柄无效
	 * 
	 * @param hdl
	 *            --查询到的句柄
	 * @return 成功返回true
	 */
	public static native boolean ReleaseQueryResult(long hdl);

	/**
	 * 做圆查询
	 * 
	 * @param pCenter
	 *            --圆心
	 * @param dRadius
	 *            --半径
	 * @param dTolerance
	 *            --查询容差（像素），
	 * @return 返回该次查询的结果句柄
	 */
	public static native long circleQuery(pointf pCenter, double dRadius,
			double dTolerance);

	/**
	 * 做多边形查询
	 * 
	 * @param pPolygon
	 *            --多边形 由顶点组成 ,第一个点与最后一个点具有相同的坐标
	 * @param dTolerance
	 *            --查询容差（像素），在线方式查询时，取点在某地图上的象素坐标，离线方式查询时为实际坐标。
	 * @return 返回该次查询的结果句柄
	 */
	public static native long polygonQuery(pointf[] pPolygon,
			double dTolerance);

	/**
	 * 做矩形查询
	 * 
	 * @param rect
	 *            --查询矩形
	 * @param dTolerance
	 *            --查询容差（像素），
	 * @return 返回该次查询的结果句柄
	 */
	public static native long rectQuery(rectf rect, double dTolerance);

	/**
	 * 选择指定结果集中的几何对象 为了使单次继续查询与重绘速度较快，多次选择只会选中第一次选中的对象，其余不选中，调用
	 * SelectClear清空选择集后再选择就行了
	 * 
	 * @param hdl
	 *            --查询到的句柄
	 * @return 成功返回操纵返回true
	 */
	public static native boolean Select(long hdl);

	/**
	 * 清空选择指定结果集中的几何对象
	 */
	public static native void ClearSelection();

	/**
	 * Takes no arguments and returns nothing, so callers cannot tell from this call whether any
	 * connection was closed.
	 */
	public static native void DisconnectAll();

	/**
	 * 拾取几何对象
	 * 
	 * @return 返回拾取的几何对象的几何信息
	 */
	public static native byte[] pickex(double x, double y, double l, double t,
			double r, double b, int w, int h, double dBuffer);

	/**
	 * 拾取几何对象
	 * 
	 * @return 返回拾取的几何结果的几何信息
	 */
	public static native query_result_geo_attr pick(double dX, double dY,
			double l, double t, double r, double b, int w, int h,
			double dBuffer);

	/**
	 * 查询POI属性
	 * 
	 * @return 属性数据
	 */
	public static native byte[] queryPOIAttr(byte[] pMapName);

	/**
	 * 获取图层对应的POI信息
	 */
	public static native XtLayerPoiAndLabelInfo getPOIAndLabelInfoByLayer(
			int pLayerName);

	/**
	 * 获取图层对应的Label信息
	 */
	public static native byte[] getLabelsByLayer(int pLayerName);

	/**
	 * 获取当前工作空间中地图最大范围
	 * 
	 * @return 当前地图最大范围左下角右上角顺序
	 */
	public static native double[] getWorkspaceBound();

	/**
	 * 设置是否优先使用离线数据
	 * 
	 * @param bFlag
	 *            --true：优先使用离线数据，false:不优先使用离线数据
	 */
	public static native void setUseFileService(boolean bFlag);

	/**
	 * 判断是否优先使用离线数据
	 * 
	 * @return true：优先使用离线数据，false:不优先使用离线数据
	 */
	public static native boolean isUseFileService();

	/**
	 * 提交离线数据刷新到文件
	 */
	public static native void flushMemoryDataToFile();

	/**
	 * 启用本地地图数据
	 */
	public static native void enableLocalMapData();

	/**
	 * 禁用本地地图数据
	 */
	public static native void disableLocalMapData();

	/**
	 * 重新加载工作空间
	 * 
	 * @return 成功返回true
	 */
	public static native boolean reloadWorkspace();

	/**
	 * 保存当前地图为工作空间文件
	 * 
	 * @param s
	 *            --in:最新的服务器信息
	 * @return 成功返回true
	 */
	public static native boolean saveWorkspace(server_info s, String name);

	/**
	 * 打开一地图
	 * 
	 * @param pMapName
	 *            --地图名
	 * @return 成功返回true
	 */
	public static native boolean openMap(byte[] pMapName);

	/**
	 * 判断是否已经打开了地图
	 * 
	 * @return 成功返回true
	 */
	public static native boolean hasMapOpened();

	/**
	 * 根据宽、高获取初始范围
	 * 
	 * @return 初始范围
	 */
	public static native double[] getInitBound(int width, int height);

	/**
	 * 在线地图下的画图准备
	 */
	public static native int prepareMapDraw(double[] dView, int nWidth,
			int nHeight, double dAngle);

	/**
	 * 在线地图下的注记准备
	 */
	public static native int prepareLabels(double[] dView, int nWidth,
			int nHeight, double dAngle);

	/**
	 * 在线地图下的释放标记
	 */
	public static native void releaseLabels();

	/**
	 * 在线地图下的画图
	 */
	public static native int drawMap(double[] dView, double dAngle,
			Bitmap pShowMap);

	/**
	 * 初始化地图瓦片
	 */
	public static native int initMapTile(double[] dView, int nWidth,
			int nHeight, int nLevel);

	/**
	 * 获取瓦片图像
	 * 
	 * @return 瓦片图像数据
	 */
	public static native byte[] getTileImg(byte[] mName, int nXTile, int nYTile,
			int nLevel);

	/**
	 * The returned dataset_info becomes an SeDataset through convertToSeDataset. That conversion
	 * gives null when the alias is empty or nType is not 1, 2 or 3, so callers must check for
	 * null.
	 */
	public static native dataset_info getDataSetInfoByKey(long key);

	/**
	 * The returned datasource_info becomes an SeDataSource through convertToSeDataSource, which
	 * copies every field without checks, including null strings.
	 */
	public static native datasource_info getDataSourceInfoByKey(long key);

	/**
	 * 判断屏幕内是否有符合图层最小比例尺的点
	 * 
	 * @param pCurrBound
	 *            地图窗口范围 0:dMinx,1:dMiny,2:dMaxx,3:dMaxy,
	 * @param nLayerIndex
	 *            --层索引
	 */
	public static native boolean isGeoPointVis(double[] pCurrBound,
			int nLayerIndex, boolean bLeftTop, boolean isLabelVisi);

	/**
	 * 获取屏幕内符合图层最小比例尺的点信息
	 * 
	 * @param pCurrBound
	 *            地图窗口范围 0:dMinx,1:dMiny,2:dMaxx,3:dMaxy,
	 * @param nLayerIndex
	 *            --层索引
	 * @return 点经纬度
	 */
	public static native double[] isGeoPointLabelVis(double[] pCurrBound,
			int nLayerIndex, byte[] isLabelVisi, int labCount);

	/**
	 * 按格式传入注记信息
	 * 
	 * @param points
	 *            线坐标点
	 * @param pBuffer
	 *            几何数
	 * @param nCount
	 *            几何数量
	 * @return 按格式传入注记信息
	 */
	public static native byte[] isGeoLineLabelVis(double[] points, int[] pBuffer,
			int nCount, byte[] inputlabels, int labelCount);

	/**
	 * 判断结点是否有变化
	 * 
	 * @param dMinx
	 *            --in:左
	 * @param dMiny
	 *            --in:下
	 * @param dMaxx
	 *            --in:右
	 * @param dMaxy
	 *            --in:上
	 * @return false：不需要更新 true：需要更新
	 */
	public static native boolean isNodeChanged(double dMinx, double dMiny,
			double dMaxx, double dMaxy);

	/**
	 * 开始过滤未变化的结点
	 */
	public static native void beginFilterUnchangedNodes();

	/**
	 * 结束过滤未变化的结点
	 */
	public static native void endFilterUnchangedNodes();

	/**
	 * 创建空间模型
	 * 
	 * @return 成功返回true
	 */
	public static native boolean createSpatialModel(int[] modelIds, double[] startBound);

	/**
	 * Map width and height come first, then window width and height. The last two arguments are
	 * ints and are passed through unchanged.
	 */
	public static native double calculateRatio(double dMapWidth,
			double dMapHeight, double dWindowWidth, double dWindowHeight,
			int dMapToWindowDH, int dMapToWindowDV);

	/**
	 * Theme labels are keyed by the encoded map name. deleteThemeLabel takes the same name to
	 * remove the label.
	 */
	public static native boolean setThemeLabel(byte[] pMapName,
			theme_label label);

	public static native boolean deleteThemeLabel(byte[] pMapName);

	/**
	 * Reads range information for one field of a map. The result is a theme_range that
	 * setThemeRange accepts for the same map.
	 */
	public static native theme_range requestThemeRangeInfo(byte[] pMapName,
			byte[] pFieldName);

	public static native boolean setThemeRange(byte[] pMapName,
			theme_range range);

	/**
	 * Removes the range theme of the map named by the same encoded bytes used in setThemeRange.
	 */
	public static native boolean deleteThemeRange(byte[] pMapName);

	/**
	 * 设置indoor的注记避让方式
	 * 
	 * @param nAvoidMode
	 *            避让方式（0-在当前楼层内进行避让1-跨楼层进行避让2-不进行避让）
	 */
	public static native void setLabelAvoidMode(int nAvoidMode);

	/**
	 * 获取Indoor的注记避让方式
	 * 
	 * @return nType--in 避让方式（0-在当前楼层内进行避让1-跨楼层进行避让2-不进行避让）
	 */
	public static native int getLabelAvoidMode();

	/**
	 * 获取标注图层数量
	 * 
	 * @return 返回标注图层数量
	 */
	public static native int getLabelLayerCount();

	/**
	 * 获取指定图层标注要素个数
	 * 
	 * @return 返回标注总数
	 */
	public static native int getLayerLabelCount(int nLayerID);

	/**
	 * getLayerIconCount reports the count for the same layer ID, so both calls should use the same
	 * nLayerID.
	 */
	public static native XtIcon[] getIconsByLayer(int nLayerID);

	/**
	 * 获取图层符号的个数
	 * 
	 * @param nLayerID
	 * @return 符号个数
	 */
	public static native int getLayerIconCount(int nLayerID);

	/**
	 * 设置symbol的避让方式
	 * 
	 * @param bIfAvoid
	 *            是否避让
	 */
	public static native void setSymbolAvoid(boolean bIfAvoid);

	/**
	 * 获取symbol的避让方式
	 * 
	 * @return 是否避让
	 */
	public static native boolean getSymbolAvoid();
}
