package com.jaldania.litesdk.android.utils;

/**
 * What HttpService got back: the status (or 901/902 when there was no network or the call
 * failed), the body as text and bytes, the Content-Disposition header and the 401 challenge.
 */
public class ResponseInfo {

    private int status;
    private String stringResult;
    private byte[] result;
    private String header;
    private String regAuth;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStringResult() {
        return stringResult;
    }

    public void setStringResult(String stringResult) {
        this.stringResult = stringResult;
    }

    public byte[] getResult() {
        return result;
    }

    public void setResult(byte[] result) {
        this.result = result;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getRegAuth() {
        return regAuth;
    }

    public void setRegAuth(String regAuth) {
        this.regAuth = regAuth;
    }
}
