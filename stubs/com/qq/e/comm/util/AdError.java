// Stand-in for the GDT ads SDK (com.qq.e), which no registry serves: why no ad came.
package com.qq.e.comm.util;

public class AdError {
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
