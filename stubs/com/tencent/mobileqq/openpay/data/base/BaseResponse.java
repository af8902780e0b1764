// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay), which no registry serves: the wallet's answer.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseResponse {
    public int retCode = -1;
    public String retMsg = "";

    public boolean isSuccess() {
        return retCode == 0;
    }
}
