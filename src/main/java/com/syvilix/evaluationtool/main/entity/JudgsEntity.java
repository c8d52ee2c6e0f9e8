package com.syvilix.evaluationtool.main.entity;

/**
 * A judge who can be invited into an exam's live room; id is also the judge's user id in the room.
 */
public class JudgsEntity {

    private String id;
    private String name;
    private String account;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }
}
