package com.syvilix.evaluationtool.main.entity;

import java.util.List;

/**
 * One page of an exam's orders (getOrders). total counts the orders that match the tab and search;
 * orderCount counts all orders of the exam.
 */
public class ExamEntity {

    private List<RecordsBean> records;
    private int total;
    private int orderCount;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    public int getOrderCount() {
        return orderCount;
    }

    /**
     * One order row. status is the order status (0 video recording ... 9 closed).
     */
    public static class RecordsBean {

        private String id;
        private String orderNo;
        private String committeeName;
        private String examName;
        private String subjectName;
        private String studentName;
        private String levelName;
        private String createDate;
        private int status;
        private String statusStr;

        public String getId() {
            return id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getCommitteeName() {
            return committeeName;
        }

        public String getExamName() {
            return examName;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getLevelName() {
            return levelName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusStr() {
            return statusStr;
        }
    }
}
