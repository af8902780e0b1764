// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay), which no registry serves: a payment handed to the
// wallet.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public class PayApi extends BaseApi {
    public String serialNumber;
    public String tokenId;
    public String pubAcc;
    public String nonce;
    public long timeStamp;
    public String bargainorId;
    public String sig;
    public String sigType;
}
