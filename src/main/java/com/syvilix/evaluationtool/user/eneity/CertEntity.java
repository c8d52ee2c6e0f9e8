/*
 * Mutable holder for five String values, each read and written through a plain getter and setter.
 * No setter checks its input, and every field stays null until it is set.
 */
package com.syvilix.evaluationtool.user.eneity;

public class CertEntity {

    private String icon;
    private String committeeName;
    /**
     * Held as plain text, so no date format is parsed or enforced here. Any string, including
     * empty or null, is accepted.
     */
    private String inspectionEndDate;
    private String subjectLevelName;
    private String certificateUrl;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCommitteeName() {
        return committeeName;
    }

    public void setCommitteeName(String committeeName) {
        this.committeeName = committeeName;
    }

    public String getInspectionEndDate() {
        return inspectionEndDate;
    }

    public void setInspectionEndDate(String inspectionEndDate) {
        this.inspectionEndDate = inspectionEndDate;
    }

    public String getSubjectLevelName() {
        return subjectLevelName;
    }

    public void setSubjectLevelName(String subjectLevelName) {
        this.subjectLevelName = subjectLevelName;
    }

    public String getCertificateUrl() {
        return certificateUrl;
    }

    /**
     * Stored exactly as given; nothing checks that the value is a well-formed URL.
     */
    public void setCertificateUrl(String certificateUrl) {
        this.certificateUrl = certificateUrl;
    }
}
