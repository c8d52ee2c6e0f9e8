/*
 * Describes a committee, with its id, name, distributor id and icon, together with the list of
 * subjects under it. Each nested SubjectBean repeats the committee id, distributor id, name and
 * icon alongside its own id, name and status fields, so a single subject can be handed on without
 * its parent. The class only stores values; nothing keeps the copies in a subject in step with the
 * committee that holds it.
 */
package com.syvilix.evaluationtool.main.entity;

import java.util.List;

public class SubjectEntity {

    private int committeeId;
    private String committeeName;
    private int distributorId;
    private String icon;
    /**
     * getSubject returns this list itself, not a copy, and it is null until setSubject is called.
     */
    private List<SubjectBean> subject;

    public int getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(int distributorId) {
        this.distributorId = distributorId;
    }

    public int getCommitteeId() {
        return committeeId;
    }

    public void setCommitteeId(int committeeId) {
        this.committeeId = committeeId;
    }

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

    public List<SubjectBean> getSubject() {
        return subject;
    }

    public void setSubject(List<SubjectBean> subject) {
        this.subject = subject;
    }

    /**
     * Static, so it can be created without a SubjectEntity instance.
     */
    public static class SubjectBean {

        private int id;
        private String name;
        /**
         * bigLevel, status and statusStr are declared Object, so their values come back untyped
         * and must be checked before use.
         */
        private Object bigLevel;
        private Object status;
        private String mask;
        private Object statusStr;
        /**
         * An unset committeeId or distributorId reads as 0, the same as on the parent.
         */
        private int committeeId;
        private int distributorId;
        private String committeeName;
        private String icon;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object getBigLevel() {
            return bigLevel;
        }

        public void setBigLevel(Object bigLevel) {
            this.bigLevel = bigLevel;
        }

        public Object getStatus() {
            return status;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public String getMask() {
            return mask;
        }

        public void setMask(String mask) {
            this.mask = mask;
        }

        public Object getStatusStr() {
            return statusStr;
        }

        public void setStatusStr(Object statusStr) {
            this.statusStr = statusStr;
        }

        public int getCommitteeId() {
            return committeeId;
        }

        public void setCommitteeId(int committeeId) {
            this.committeeId = committeeId;
        }

        public int getDistributorId() {
            return distributorId;
        }

        public void setDistributorId(int distributorId) {
            this.distributorId = distributorId;
        }

        public String getCommitteeName() {
            return committeeName;
        }

        public void setCommitteeName(String committeeName) {
            this.committeeName = committeeName;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
