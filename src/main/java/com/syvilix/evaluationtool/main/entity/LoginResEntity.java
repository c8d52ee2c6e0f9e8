package com.syvilix.evaluationtool.main.entity;

/**
 * What a login returns: the token every later call sends as Authorization, and the profile.
 */
public class LoginResEntity {

    private String token;
    private UserInfoEntity userInfo;

    public String getToken() {
        return token;
    }

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }
}
