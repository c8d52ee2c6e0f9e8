package com.syvilix.evaluationtool.main.entity;

import java.util.ArrayList;

/**
 * The submitOrder body: the order, its tunes' videos, and the random tunes' videos (left out when
 * there are none).
 */
public class SubmitOrderEntity {

    private String orderId;
    private ArrayList<OrderTunEntity> videoDtoList;
    private ArrayList<OrderTunEntity> randomDtoList;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setVideoDtoList(ArrayList<OrderTunEntity> videoDtoList) {
        this.videoDtoList = videoDtoList;
    }

    public void setRandomDtoList(ArrayList<OrderTunEntity> randomDtoList) {
        this.randomDtoList = randomDtoList;
    }
}
