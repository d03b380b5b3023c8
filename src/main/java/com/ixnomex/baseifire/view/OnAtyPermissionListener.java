/*
 * Receives a permission request's outcome: activity, permissions, request code and whether
 * granted.
 */
package com.ixnomex.baseifire.view;

/**
 * 权限申请结果 (BaseActivity.requestPermission)
 */
public interface OnAtyPermissionListener {
    boolean onPermissResult(BaseActivity aty, String[] permissions, int requestCode, boolean granted);
}
