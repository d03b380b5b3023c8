/*
 * Holds only the callback interface used to report that the viewed agency changed.
 */
package com.ixnomex.baseifire.view.element;

import com.ixnomex.presenter.model.Agency;

/**
 * 设备统计页签; 其中的单位切换回调也用于报警页签
 */
public class ElementDeviceCount {

    /**
     * 查看的单位变了
     */
    public interface OnChangerAgencyListener {
        void changeAgency(Agency agency);
    }
}
