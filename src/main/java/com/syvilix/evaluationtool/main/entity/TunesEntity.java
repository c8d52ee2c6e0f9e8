/*
 * Holds one tune of an order as plain fields with getters and setters, and flattens all thirteen
 * fields into a Parcel and back so tunes can be passed inside Intents. The Parcel constructor and
 * writeToParcel must handle the fields in the same order, because a Parcel keeps no field names
 * and each value is read back purely by position.
 */
package com.syvilix.evaluationtool.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tune of an order: id, name and mask (an overlay image URL) come from the server; the rest
 * is filled in on the device as the tune is recorded (file, cover, duration, date, times) and
 * uploaded (picUrl, videoUrl, progress). isRandom is 1 for a tune drawn by getRandom. Parcelable,
 * since lists of tunes travel between screens in Intents.
 */
public class TunesEntity implements Parcelable {

    private String id;
    private String name;
    private String mask;
    /**
     * Kept as an int flag rather than a boolean so it can be written with writeInt, like the other
     * ints.
     */
    private int isRandom;
    private int times;
    private String fileName;
    private String picPath;
    private String duration;
    private String dateTime;
    private String picUrl;
    private String videoUrl;
    private int progress;
    /**
     * There is no setter; besides a direct field write, its value comes only from the Parcel
     * constructor.
     */
    private int erro;

    public TunesEntity() {
    }

    /**
     * Reads each field in exactly the order writeToParcel wrote it. Strings come back as written,
     * null included. If one new field is added in the middle on only one side, every later field
     * shifts and gets the wrong value.
     */
    protected TunesEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        mask = in.readString();
        isRandom = in.readInt();
        times = in.readInt();
        fileName = in.readString();
        picPath = in.readString();
        duration = in.readString();
        dateTime = in.readString();
        picUrl = in.readString();
        videoUrl = in.readString();
        progress = in.readInt();
        erro = in.readInt();
    }

    /**
     * Writes all thirteen fields: the three ints at their places among the strings. Any new field
     * goes at the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(mask);
        dest.writeInt(isRandom);
        dest.writeInt(times);
        dest.writeString(fileName);
        dest.writeString(picPath);
        dest.writeString(duration);
        dest.writeString(dateTime);
        dest.writeString(picUrl);
        dest.writeString(videoUrl);
        dest.writeInt(progress);
        dest.writeInt(erro);
    }

    /**
     * 0 marks the parcel as holding no file descriptors; all fields here are strings and ints.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name to rebuild tunes and tune arrays from an
     * Intent. Removing or renaming it breaks reading them back.
     */
    public static final Creator<TunesEntity> CREATOR = new Creator<TunesEntity>() {
        @Override
        public TunesEntity createFromParcel(Parcel in) {
            return new TunesEntity(in);
        }

        @Override
        public TunesEntity[] newArray(int size) {
            return new TunesEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMask() {
        return mask;
    }

    public int getIsRandom() {
        return isRandom;
    }

    public void setIsRandom(int isRandom) {
        this.isRandom = isRandom;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getErro() {
        return erro;
    }
}
