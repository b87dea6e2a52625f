package com.talvalio.sdk.net;

/**
 * One request to the aggregator's server; T is the type of its answer.
 */
public class RequestBase<T> {

    private String params = "";
    private String method = "GET";
    private String dataType;
    private String urlString;
    private int timeOut;
    private boolean reportFailed;

    /**
     * The encoded fields: the query of a GET, the body otherwise.
     */
    public void setParams(String params) {
        this.params = params;
    }

    public String getParams() {
        return params;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    /**
     * The Content-Type sent.
     */
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDataType() {
        return dataType;
    }

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }

    public String getUrlString() {
        return urlString;
    }

    /**
     * Connect and read time-out in milliseconds.
     */
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public int getTimeOut() {
        return timeOut;
    }

    /**
     * Whether a failure of this request is logged.
     */
    public void setReportFailed(boolean reportFailed) {
        this.reportFailed = reportFailed;
    }

    public boolean isReportFailed() {
        return reportFailed;
    }
}
