/*
 * Opens the inspection form read-only every time, ignoring the launch flag.
 */
package com.ixnomex.baseifire.view.aty.mesh;

/**
 * 巡查记录的表单: 只查看
 */
public class FormRecordAty extends FormAty {

    @Override
    protected boolean isRecordOnly() {
        return true;
    }
}
