/*
 * Enum of where the scan screen was started from; its only value is NONE.
 */
package com.ixnomex.library.zxing.android;

/**
 * 扫码界面的启动来源
 */
public enum IntentSource {
    NONE
}
