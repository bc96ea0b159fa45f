/*
 * Holds the player's avatar data as plain fields with getters and setters. Score starts at zero
 * and the names start as empty strings, so they read non-null until a setter stores null. image
 * and pathToImage start null, and photo starts at 0.
 */
package com.garvavo.modernage2.models;

import android.graphics.Bitmap;

import java.math.BigDecimal;

/**
 * The player's avatar: name, score, the time bonus and either a built-in photo or a picture
 * loaded from pathToImage.
 */
public class AvatarInfo {

    private BigDecimal score = BigDecimal.ZERO;
    private String name = "";
    private String surname = "";
    private int timeBonus;
    /**
     * The Bitmap is kept in memory next to pathToImage. Nothing in this class keeps the two in
     * step.
     */
    private Bitmap image;
    private String pathToImage;
    private int photo;

    public BigDecimal getScore() {
        return score;
    }

    public void setScore(BigDecimal score) {
        this.score = score;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public int getTimeBonus() {
        return timeBonus;
    }

    public void setTimeBonus(int timeBonus) {
        this.timeBonus = timeBonus;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getPathToImage() {
        return pathToImage;
    }

    public void setPathToImage(String pathToImage) {
        this.pathToImage = pathToImage;
    }

    public int getPhoto() {
        return photo;
    }

    public void setPhoto(int photo) {
        this.photo = photo;
    }
}
