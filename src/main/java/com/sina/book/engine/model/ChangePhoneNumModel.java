package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.net.ChangePhoneNumBean;

/**
 * 修改手机号码api
 */
public class ChangePhoneNumModel {

    /**
     * All six values go to the service unchanged. The result reaches only the caller's callback.
     */
    public void changePhoneNum(String new_vcode, String new_ssoSid, String new_uname,String uname,String vcode,String ssoSid,ApiCallback<ChangePhoneNumBean> callback) {
           ApiClient.getInstance().getService().changePhoneNumber(new_vcode, new_ssoSid, new_uname, uname, vcode, ssoSid).enqueue(callback);
       }

}
