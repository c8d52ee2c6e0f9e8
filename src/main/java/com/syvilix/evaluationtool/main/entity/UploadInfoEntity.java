/*
 * Four text fields about an order's exam, set through setters. The class offers no way to read
 * them back.
 */
package com.syvilix.evaluationtool.main.entity;

/**
 * The exam information saved on the device with an order's videos.
 */
public class UploadInfoEntity {

    private String orderNo;
    private String stuName;
    private String stuPhone;
    private String commiteName;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public void setStuPhone(String stuPhone) {
        this.stuPhone = stuPhone;
    }

    public void setCommiteName(String commiteName) {
        this.commiteName = commiteName;
    }
}
