/*
 * Describes the signed-in user with getters only. Nothing in the class writes its fields, so each
 * one stays null until code outside this class assigns it.
 */
package com.syvilix.evaluationtool.main.entity;

/**
 * The signed-in user's profile; every value is kept as text, as UserUtils stores it.
 */
public class UserInfoEntity {

    /**
     * All thirteen fields are Strings, the ids and status included. Callers must compare or parse
     * them as text, and a null id means the profile was never filled.
     */
    private String id;
    private String name;
    private String title;
    private String city;
    private String province;
    private String address;
    private String linkman;
    private String linkmanPhone;
    private String committeeId;
    private String committeeName;
    private String status;
    private String proxyId;
    private String provinceProxyId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getAddress() {
        return address;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getLinkmanPhone() {
        return linkmanPhone;
    }

    public String getCommitteeId() {
        return committeeId;
    }

    public String getCommitteeName() {
        return committeeName;
    }

    public String getStatus() {
        return status;
    }

    public String getProxyId() {
        return proxyId;
    }

    public String getProvinceProxyId() {
        return provinceProxyId;
    }
}
