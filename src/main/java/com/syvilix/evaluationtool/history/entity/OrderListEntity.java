/*
 * Holds one row of an order list exactly as it was read, with only getters. The numeric status and
 * its display text statusStr arrive side by side, and neither is derived from the other here.
 */
package com.syvilix.evaluationtool.history.entity;

/**
 * One row of an order list.
 */
public class OrderListEntity {

    private String orderNo;
    private String title;
    private String committeeName;
    private String committeeIcon;
    private String orderCreateDate;
    private String money;
    /**
     * A missing key leaves 0, while statusStr stays null.
     */
    private int status;
    private String statusStr;

    public String getOrderNo() {
        return orderNo;
    }

    public String getTitle() {
        return title;
    }

    public String getCommitteeName() {
        return committeeName;
    }

    public String getCommitteeIcon() {
        return committeeIcon;
    }

    public String getOrderCreateDate() {
        return orderCreateDate;
    }

    public String getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }
}
