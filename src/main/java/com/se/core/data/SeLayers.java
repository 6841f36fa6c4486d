package com.se.core.data;

import com.se.map.SeMapSVC;

import java.util.ArrayList;

/**
 * 当前可操作图层集合
 **/
public class SeLayers extends ArrayList<SeVectorLayer> {
    private static final long serialVersionUID = 1L;

    public SeLayers() {
        super();
    }

    /**
     * 图层上移
     *
     * @param nLayerIndex 图层索引
     **/
    public boolean moveUp(int nLayerIndex) {
        // Moves act on the layer order held by SeMapSVC, by index. The elements of this list are
        // not reordered.
        return SeMapSVC.layerMoveUp(nLayerIndex);
    }

    /**
     * 图层下移
     *
     * @param nLayerIndex 图层索引
     **/
    public boolean moveDown(int nLayerIndex) {
        return SeMapSVC.layerMoveDown(nLayerIndex);
    }

    /**
     * 图层移动
     *
     * @param nMovedLayerIndex 被移动的图层索引
     * @param nTargetIndex     移动到目标的图层索引位置
     **/
    public boolean moveTo(int nMovedLayerIndex, int nTargetIndex) {
        // Both arguments are layer indices in the SeMapSVC ordering.
        return SeMapSVC.layerMoveTo(nMovedLayerIndex, nTargetIndex);
    }

    /**
     * 图层置底
     *
     * @param nLayerIndex 图层索引
     **/
    public boolean moveToBottom(int nLayerIndex) {
        return SeMapSVC.layerMoveBottom(nLayerIndex);
    }

    /**
     * 图层置顶
     *
     * @param nLayerIndex 图层索引
     **/
    public boolean moveToTop(int nLayerIndex) {
        return SeMapSVC.layerMoveTop(nLayerIndex);
    }

}
