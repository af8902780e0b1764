/*
 * Login-state change event holding the uid that was active before the change and a flag telling
 * receivers whether data migration applies; both values can be replaced through the setters.
 */
package com.sina.book.engine.entity.eventbusbean;

/**
 * 登录状态变更事件
 *
 */
public class EBLoginType {
    String oldUid;
    boolean isDataMigrate;

    public EBLoginType(String oldUid, boolean isDataMigrate) {
        this.oldUid = oldUid;
        this.isDataMigrate = isDataMigrate;

    }

    public String getOldUid() {
        return oldUid;
    }

    public void setOldUid(String oldUid) {
        this.oldUid = oldUid;
    }

    public boolean isDataMigrate() {
        return isDataMigrate;
    }

    public void setDataMigrate(boolean dataMigrate) {
        isDataMigrate = dataMigrate;
    }
}
