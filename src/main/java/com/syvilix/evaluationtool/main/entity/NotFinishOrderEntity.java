/*
 * Holds one unfinished order as plain fields with matching getters and setters and no logic. Only
 * orderId, orderNo and status have fixed types. The others are declared Object, so readers must
 * check or cast what they get back, and they are null until set.
 */
package com.syvilix.evaluationtool.main.entity;

public class NotFinishOrderEntity {

    /**
     * Unset int fields read as 0 rather than null, so 0 cannot be told apart from a missing value.
     */
    private int orderId;
    private Object committeeName;
    private Object committeeIcon;
    private Object orderCreateDate;
    private Object title;
    private String orderNo;
    private int status;
    /**
     * statusStr is an Object kept beside the int status; nothing here keeps the two in step.
     */
    private Object statusStr;
    private Object money;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public Object getCommitteeName() {
        return committeeName;
    }

    public void setCommitteeName(Object committeeName) {
        this.committeeName = committeeName;
    }

    public Object getCommitteeIcon() {
        return committeeIcon;
    }

    public void setCommitteeIcon(Object committeeIcon) {
        this.committeeIcon = committeeIcon;
    }

    public Object getOrderCreateDate() {
        return orderCreateDate;
    }

    public void setOrderCreateDate(Object orderCreateDate) {
        this.orderCreateDate = orderCreateDate;
    }

    public Object getTitle() {
        return title;
    }

    public void setTitle(Object title) {
        this.title = title;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(Object statusStr) {
        this.statusStr = statusStr;
    }

    public Object getMoney() {
        return money;
    }

    public void setMoney(Object money) {
        this.money = money;
    }
}
