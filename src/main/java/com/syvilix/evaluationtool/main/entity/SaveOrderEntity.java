/*
 * Carries the values for saving an order: a certificate picture URL, committee, subject, level and
 * distributor ids, a student id and a tune id string, each with a plain getter and setter.
 */
package com.syvilix.evaluationtool.main.entity;

public class SaveOrderEntity {

    private String certificatePicUrl;
    /**
     * The four int ids default to 0 when never set, so a missing id reaches the reader as 0.
     */
    private int committeeId;
    private int committeeSubjectId;
    private int committeeSubjectLevelId;
    private int distributorId;
    /**
     * studentInfoId and tuneIdStr are kept as Strings, unlike the int ids above; nothing here
     * parses or checks them.
     */
    private String studentInfoId;
    private String tuneIdStr;


    public String getCertificatePicUrl() {
        return certificatePicUrl;
    }

    public void setCertificatePicUrl(String certificatePicUrl) {
        this.certificatePicUrl = certificatePicUrl;
    }

    public int getCommitteeId() {
        return committeeId;
    }

    public void setCommitteeId(int committeeId) {
        this.committeeId = committeeId;
    }

    public int getCommitteeSubjectId() {
        return committeeSubjectId;
    }

    public void setCommitteeSubjectId(int committeeSubjectId) {
        this.committeeSubjectId = committeeSubjectId;
    }

    public int getCommitteeSubjectLevelId() {
        return committeeSubjectLevelId;
    }

    public void setCommitteeSubjectLevelId(int committeeSubjectLevelId) {
        this.committeeSubjectLevelId = committeeSubjectLevelId;
    }

    public int getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(int distributorId) {
        this.distributorId = distributorId;
    }

    public String getStudentInfoId() {
        return studentInfoId;
    }

    public void setStudentInfoId(String studentInfoId) {
        this.studentInfoId = studentInfoId;
    }

    public String getTuneIdStr() {
        return tuneIdStr;
    }

    public void setTuneIdStr(String tuneIdStr) {
        this.tuneIdStr = tuneIdStr;
    }
}
