package com.syvilix.evaluationtool.main.entity;

/**
 * The live room of an exam (a number, as text) and the user's signature for entering it.
 */
public class UserSigEntity {

    private String userSig;
    private String liveHomeId;

    public String getUserSig() {
        return userSig;
    }

    public String getLiveHomeId() {
        return liveHomeId;
    }
}
