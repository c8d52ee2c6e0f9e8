/*
 * Holds two lists of strings, each read and replaced whole; the getters return the stored lists
 * themselves, so changes made through them change this object.
 */
package com.syvilix.evaluationtool.main.entity;

import java.util.List;

public class QualityEntity {

    private List<String> youdian;
    private List<String> quedian;

    public List<String> getYoudian() {
        return youdian;
    }

    public void setYoudian(List<String> youdian) {
        this.youdian = youdian;
    }

    public List<String> getQuedian() {
        return quedian;
    }

    public void setQuedian(List<String> quedian) {
        this.quedian = quedian;
    }
}
