package com.ixnomex.baseifire.api.http;

/**
 * HttpEngine 的结果: code 0 表示收到 200 应答, response 为应答正文
 */
public class HttpResult {
    public int code;
    public String response;
}
