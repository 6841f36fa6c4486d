/*
 * Holds connection and projection settings for one data source and lists its datasets through the
 * native SeMapSVC service. getDatasets builds a server_info from SDKInitializer's address, opens
 * the source by its alias bytes and ID, then reads each dataset by index with the same alias bytes
 * and converts it with the alias attached.
 */
package com.se.core.data;

import com.se.core.utils.ByteArrayUtils;
import com.se.core.utils.StringUtils;
import com.se.core.view.SDKInitializer;
import com.se.map.SVCfiles.dataset_info;
import com.se.map.SVCfiles.server_info;
import com.se.map.SeMapSVC;

public class SeDataSource {
    private String mServerIP = ""; //服务器IP
    private String mDsAlias; //数据源别名
    private int mDsID = 0; //数据源ID
    private int mPort = 0; //端口号
    private int mVersion = 0;//版本
    private String mProjInfo = ""; //数据源投影信息
    private int mProjID = 0; //投影ID
    private int mDistUnit = 0; //距离单位
    private int mCoordUnit = 0; //坐标单位

    public String getServerIP() {
        return mServerIP;
    }

    public void setServerIP(String value) {
        mServerIP = value;
    }

    public String getAlias() {
        return mDsAlias;
    }

    public void setAlias(String value) {
        mDsAlias = value;
    }

    public int getID() {
        return mDsID;
    }

    public void setID(int value) {
        mDsID = value;
    }

    public int getPort() {
        return mPort;
    }

    public void setPort(int value) {
        mPort = value;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int value) {
        mVersion = value;
    }

    public String getProjInfo() {
        return mProjInfo;
    }

    public void setProjInfo(String value) {
        mProjInfo = value;
    }

    public int getProjID() {
        return mProjID;
    }

    public void setProjID(int value) {
        mProjID = value;
    }

    public int getDistUnit() {
        return mDistUnit;
    }

    public void setDistUnit(int value) {
        mDistUnit = value;
    }

    public int getCoordUnit() {
        return mCoordUnit;
    }

    public void setCoordUnit(int value) {
        mCoordUnit = value;
    }

    /**
     * 获取数据源下的数据集列表
     */
    public SeDatasets getDatasets() {
        SeDatasets mDts = null;
        // Returns null, not an empty list, when no SDK address or alias is set.
        if (StringUtils.isEmpty(SDKInitializer.getIP()) || StringUtils.isEmpty(mDsAlias))
            return mDts;
        server_info si = new server_info();
        si.pcIP = SDKInitializer.getIP();
        // The address comes from SDKInitializer, not from mServerIP or mPort; the port is narrowed
        // to short for the nPort field.
        si.nPort = (short) SDKInitializer.getPort();
        byte[] array = ByteArrayUtils.StringToByte(mDsAlias);
        // Opens the source first, then counts and reads datasets using the same alias bytes.
        SeMapSVC.openMultiDataSource(si, array, mDsID);
        int nCount = SeMapSVC.getDatasetCount(array);
        for (int i = 0; i < nCount; i++) {
            dataset_info di = SeMapSVC.getDataset(array, i);
            if (di != null) {
                SeDataset dt = di.convertToSeDataset(mDsAlias);
                if (dt != null) {
                    // The list is created lazily, so if every entry is null or fails to convert,
                    // the method still returns null.
                    if (mDts == null)
                        mDts = new SeDatasets();
                    mDts.add(dt);
                }
            }
        }
        return mDts;
    }
}
