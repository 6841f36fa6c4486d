/*
 * Vector dataset whose field schema is read on demand from SeMapSVC, keyed by the data source
 * alias and dataset name converted to byte arrays.
 */
package com.se.core.data;

import com.se.core.utils.ByteArrayUtils;
import com.se.map.SVCfiles.field_info;
import com.se.map.SeMapSVC;

public class SeDatasetVector extends SeDataset {
    /**
     * 矢量数据集
     */
    @Override
    public boolean isVector() {
        return true;
    }

    /**
     * 数据集中字段个数
     */
    protected int getFieldCount() {
        // Each call queries the service anew; nothing is cached.
        byte[] array1 = ByteArrayUtils.StringToByte(getDsAlias());
        byte[] array2 = ByteArrayUtils.StringToByte(getName());
        return SeMapSVC.getFieldCount(array1, array2);

    }

    /**
     * 获取数据集下的字段信息
     */
    public SeFieldInfos getFieldInfos() {
        SeFieldInfos mFields = null;
        int nCount = getFieldCount();
        // A zero or negative count returns null rather than an empty list.
        if (nCount <= 0)
            return mFields;
        byte[] array1 = ByteArrayUtils.StringToByte(getDsAlias());
        byte[] array2 = ByteArrayUtils.StringToByte(getName());
        for (int i = 0; i < nCount; i++) {
            field_info fi = SeMapSVC.getFieldInfo(array1, array2, i);
            if (fi == null)
                continue;
            SeFieldInfo mField = fi.convertToSeFieldInfo();
            if (mField != null) {
                // Entries that are null or fail to convert are skipped; if all are skipped, the
                // result is null.
                if (mFields == null)
                    mFields = new SeFieldInfos();
                mFields.add(mField);
            }
        }
        return mFields;
    }
}
