package com.am.doubo.entity;

/**
 * Envelope of every server answer: {"code":"200","msg":...,"data":...,"total":...}.
 */
public class ResultBean<T> {
    private String code;
    private String msg;
    private T data;
    /** Only list answers that page on the server send it. */
    private Integer total;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Integer getTotal() {
        return total;
    }
}
