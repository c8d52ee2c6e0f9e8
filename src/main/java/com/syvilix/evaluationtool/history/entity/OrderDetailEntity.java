/*
 * Holds the full detail of one order for a detail screen. It has only getters and no constructor
 * taking values, so its fields can be filled only by reflection-based JSON reading such as Gson's.
 * Status, pay type, gender and results stay raw ints, and dates and money stay raw strings, so
 * every caller must map or format them itself.
 */
package com.syvilix.evaluationtool.history.entity;

import java.util.List;

/**
 * One order in full (getOrderInfo). orderStatus 0 video recording, 1/2 review, 3/7/8 reviewed,
 * 4/9 closed, 5 awaiting payment, 6 video upload; payType 1 WeChat, 2 Alipay; gender 0 male, 1 female;
 * multipleResult 1 excellent ... 4 fail. teacherName, authenticationCode, remark and pictureUrl
 * describe the reviewer.
 */
public class OrderDetailEntity {

    /**
     * An order whose JSON lacks this key keeps the int default 0, which reads as video recording
     * rather than as unknown.
     */
    private int orderStatus;
    private String orderNo;
    private String title;
    private String icon;
    private String committeeName;
    private String committeeSubjectName;
    private String createDate;
    private String submitDate;
    private String money;
    /**
     * A missing key leaves 0, which matches none of the listed pay types.
     */
    private int payType;
    private String examCode;
    /**
     * Null when the answer has no tune list, so callers must check before iterating.
     */
    private List<TuneListBean> tuneList;
    private String studentName;
    private String phone;
    /**
     * A missing key leaves 0, which reads as male.
     */
    private int gender;
    private String nationality;
    private String nation;
    private String birthday;
    private String idCard;
    private String certificateUrl;
    private String certificatePicUrl;
    private String pictureUrl;
    /**
     * A missing key leaves 0, which falls outside the 1 to 4 range of results.
     */
    private int multipleResult;
    private String teacherName;
    private String authenticationCode;
    private String remark;

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getCommitteeName() {
        return committeeName;
    }

    public String getCommitteeSubjectName() {
        return committeeSubjectName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public String getMoney() {
        return money;
    }

    public int getPayType() {
        return payType;
    }

    public String getExamCode() {
        return examCode;
    }

    /**
     * Returns the held list itself, so a caller that changes it changes it for every other reader
     * of this order.
     */
    public List<TuneListBean> getTuneList() {
        return tuneList;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getPhone() {
        return phone;
    }

    public int getGender() {
        return gender;
    }

    public String getNationality() {
        return nationality;
    }

    public String getNation() {
        return nation;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getCertificateUrl() {
        return certificateUrl;
    }

    public String getCertificatePicUrl() {
        return certificatePicUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getMultipleResult() {
        return multipleResult;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getAuthenticationCode() {
        return authenticationCode;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * A tune of the order with its result (1 good, 2 fairly good, 3 fair, 4 poor; 0 not yet judged).
     */
    public static class TuneListBean {

        private String id;
        private String name;
        /**
         * A missing key leaves 0, which reads as not yet judged.
         */
        private int result;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getResult() {
            return result;
        }
    }
}
