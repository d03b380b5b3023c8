/*
 * Groups scanned-content validators that each pair check with getCode. check decides whether the
 * content is its kind of code, and getCode extracts the code, assuming check passed.
 * MultiCodeChecker tries several checkers in order and extracts with the first one that accepts.
 */
package com.ixnomex.baseifire.view.scan;

import java.util.regex.Pattern;

/**
 * 扫码内容的校验: 每种码一个 CodeChecker, check 判断内容是否是这种码, getCode 从内容中取出码
 */
public class QrcodeChecker {

    /**
     * 本系统的码: 由字母、数字、'-'、'_' 组成的一串, 码即内容
     */
    public static class DefCodeChecker implements CaptureActivity.CodeChecker {
        private static final Pattern PATTERN = Pattern.compile("[0-9A-Za-z_\\-]+");

        @Override
        public boolean check(String cont) {
            // Content is trimmed before matching, so surrounding spaces or line breaks are
            // accepted.
            return cont != null && PATTERN.matcher(cont.trim()).matches();
        }

        @Override
        public String getCode(String cont) {
            return cont.trim();
        }
    }

    /**
     * 子设备的合格证码: 字母数字, 前 2 位之后的 4 位是设备类型名, 其后 "LR" 或 "HR" 之后是用户编码
     */
    public static class CertCodeChecker implements CaptureActivity.CodeChecker {
        /**
         * Needs at least 6 letters or digits before LR or HR and at least one after. For example,
         * AB1234XLR9 matches but AB12LR9 does not. The type name itself is not checked.
         */
        private static final Pattern PATTERN = Pattern.compile("[0-9A-Za-z]{6}[0-9A-Za-z]*(LR|HR)[0-9A-Za-z]+");

        @Override
        public boolean check(String cont) {
            return cont != null && PATTERN.matcher(cont.trim()).matches();
        }

        @Override
        public String getCode(String cont) {
            return cont.trim();
        }
    }

    /**
     * 摄像机标签上的码: 多行, 第 2 行是设备序列号, 码即序列号
     */
    public static class CameraCodeChecker implements CaptureActivity.CodeChecker {
        private static final Pattern SERIAL = Pattern.compile("[0-9A-Za-z]+");

        private static String[] lines(String cont) {
            // Splits on runs of CR or LF together with the whitespace around them, so blank lines
            // collapse: "A\n\n SN1 \nB" gives A, SN1, B.
            return cont.trim().split("\\s*[\\r\\n]+\\s*");
        }

        @Override
        public boolean check(String cont) {
            if (cont == null) {
                return false;
            }
            String[] lines = lines(cont);
            // At least three lines are required, and only the second is checked.
            return lines.length >= 3 && SERIAL.matcher(lines[1]).matches();
        }

        @Override
        public String getCode(String cont) {
            // Reads lines[1] without a length check, so it relies on check having accepted the
            // content.
            return lines(cont)[1];
        }
    }

    /**
     * 按给定的正则(整段匹配)校验, 码即内容
     */
    public static class CustomCodeChecker implements CaptureActivity.CodeChecker {
        private final Pattern mPattern;

        public CustomCodeChecker(String regexPattern) {
            mPattern = Pattern.compile(regexPattern);
        }

        @Override
        public boolean check(String cont) {
            // Unlike the other checkers, the content is not trimmed, neither here nor in getCode.
            return cont != null && mPattern.matcher(cont).matches();
        }

        @Override
        public String getCode(String cont) {
            return cont;
        }
    }

    /**
     * 多种码之一即可; 码由第一个认出内容的 checker 取出
     */
    public static class MultiCodeChecker implements CaptureActivity.CodeChecker {
        private final CaptureActivity.CodeChecker[] mCheckers;

        public MultiCodeChecker(CaptureActivity.CodeChecker... checkers) {
            mCheckers = checkers;
        }

        @Override
        public boolean check(String cont) {
            return find(cont) != null;
        }

        @Override
        public String getCode(String cont) {
            CaptureActivity.CodeChecker checker = find(cont);
            // Content that no checker accepts is returned unchanged.
            return checker != null ? checker.getCode(cont) : cont;
        }

        private CaptureActivity.CodeChecker find(String cont) {
            // The first accepting checker wins, so the order decides which getCode runs; an empty
            // array makes check return false for all content.
            for (CaptureActivity.CodeChecker checker : mCheckers) {
                if (checker.check(cont)) {
                    return checker;
                }
            }
            return null;
        }
    }
}
