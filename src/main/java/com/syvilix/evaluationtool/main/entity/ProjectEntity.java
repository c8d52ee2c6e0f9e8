package com.syvilix.evaluationtool.main.entity;

import java.util.List;

/**
 * The user's exam projects (getProjects).
 */
public class ProjectEntity {

    private List<RecordsBean> records;
    private int total;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    /**
     * One exam project. status: 2 enrolling, 0 exam under way, 1 submitted for review, 3 done.
     */
    public static class RecordsBean {

        private long id;
        private String name;
        private int status;
        private String statusStr;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusStr() {
            return statusStr;
        }
    }
}
