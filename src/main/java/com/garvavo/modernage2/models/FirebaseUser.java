/*
 * Mutable profile of one chat user. It holds display names and avatar, country id and name,
 * military power and achievements as strings, device and support ids, VIP level and emblem, and an
 * online value. It also holds the block state: a time-block flag, a permanent-block flag, a count
 * of time blocks, the block date and a reason. Every String starts as an empty string rather than
 * null, and the class implements Serializable.
 */
package com.garvavo.modernage2.models;

import java.io.Serializable;
import java.util.Date;

/**
 * A chat user as stored in the "users" collection, with the blocks put on them.
 */
public class FirebaseUser implements Serializable {

    private String nickName = "";
    private String name = "";
    private String lastName = "";
    private String avatar = "";
    private String countryId = "";
    private String countryName = "";
    private String militaryPower = "";
    private String achievements = "";
    private String idDevice = "";
    private String idSupport = "";
    private String reasonMessageBlock = "";
    private String vipLevel = "";
    /**
     * The only int that starts at -1 instead of 0, so a new user's emblem differs from emblem 0.
     */
    private int vipEmblem = -1;
    /**
     * Held as an int, not a boolean, so it can take values other than 0 and 1.
     */
    private int online;
    /**
     * The block state is spread over isTimeBlock, permanentBlock, countTimeBlock, timeBlock and
     * reasonMessageBlock. This class never relates them, so setting one leaves the others as they
     * were.
     */
    private int isTimeBlock;
    private int permanentBlock;
    private int countTimeBlock;
    /**
     * The only Date field. Unlike the strings it starts null, so getTimeBlock returns null until
     * set.
     */
    private Date timeBlock;

    /**
     * Leaves every field at the starting values declared above.
     */
    public FirebaseUser() {
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getMilitaryPower() {
        return militaryPower;
    }

    public void setMilitaryPower(String militaryPower) {
        this.militaryPower = militaryPower;
    }

    public String getAchievements() {
        return achievements;
    }

    public void setAchievements(String achievements) {
        this.achievements = achievements;
    }

    public String getIdDevice() {
        return idDevice;
    }

    public void setIdDevice(String idDevice) {
        this.idDevice = idDevice;
    }

    public String getIdSupport() {
        return idSupport;
    }

    public void setIdSupport(String idSupport) {
        this.idSupport = idSupport;
    }

    public String getReasonMessageBlock() {
        return reasonMessageBlock;
    }

    public void setReasonMessageBlock(String reasonMessageBlock) {
        this.reasonMessageBlock = reasonMessageBlock;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getVipEmblem() {
        return vipEmblem;
    }

    public void setVipEmblem(int vipEmblem) {
        // No range check: any int, -1 included, is stored as given.
        this.vipEmblem = vipEmblem;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        // Accepts any int; nothing here limits it to a flag's values.
        this.online = online;
    }

    public int getIsTimeBlock() {
        return isTimeBlock;
    }

    public void setIsTimeBlock(int isTimeBlock) {
        this.isTimeBlock = isTimeBlock;
    }

    public int getPermanentBlock() {
        return permanentBlock;
    }

    public void setPermanentBlock(int permanentBlock) {
        this.permanentBlock = permanentBlock;
    }

    public int getCountTimeBlock() {
        return countTimeBlock;
    }

    public void setCountTimeBlock(int countTimeBlock) {
        // Stores the count as given. It is not raised when isTimeBlock or timeBlock is set.
        this.countTimeBlock = countTimeBlock;
    }

    public Date getTimeBlock() {
        return timeBlock;
    }

    public void setTimeBlock(Date timeBlock) {
        // Keeps the given Date reference itself, so later changes to that Date object show through
        // getTimeBlock.
        this.timeBlock = timeBlock;
    }
}
