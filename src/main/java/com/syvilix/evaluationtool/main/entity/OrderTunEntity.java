package com.syvilix.evaluationtool.main.entity;

/**
 * One uploaded tune in submitOrder: the tune id, the video and cover URLs and the video's duration.
 */
public class OrderTunEntity {

    private String id;
    private String url;
    private String pic;
    private String videoTime;

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }
}
