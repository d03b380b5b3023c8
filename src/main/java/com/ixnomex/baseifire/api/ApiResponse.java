/*
 * Holds one decoded server reply: a status flag with its message, the typed payload obj, and the
 * paging counts that list presenters read after a page request. isSuccess is the single success
 * test and compares flag with 0; the presenters pass flag and msg on unchanged when it fails.
 */
package com.ixnomex.baseifire.api;

/**
 * 服务器应答: {"flag":0,"msg":"","obj":...,"currentPage":1,"maxPage":1,"maxCount":0}
 * flag 为 0 表示成功; -13 表示没有更多数据
 */
public class ApiResponse<T> {
    private int flag;
    private String msg;
    private T obj;
    private int currentPage;
    private int maxPage;
    private int maxCount;

    public ApiResponse() {
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    public boolean isSuccess() {
        return flag == 0;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public int getMaxCount() {
        return maxCount;
    }
}
