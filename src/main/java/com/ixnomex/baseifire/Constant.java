package com.ixnomex.baseifire;

/**
 * 常量
 */
public class Constant {

    /**
     * 权限位：权限值是若干位的组合
     */
    public static class PermissionBit {

        /**
         * @param permissionBit 要判断的权限位
         * @param permission    用户（或数据）的权限值
         */
        public static boolean hasPermission(int permissionBit, long permission) {
            return (permission & permissionBit) != 0;
        }
    }
}
