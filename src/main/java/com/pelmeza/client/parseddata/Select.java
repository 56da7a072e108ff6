package com.pelmeza.client.parseddata;

/**
 * The selection part of a subscription: how many titles the user picks, for how long, and when they last changed.
 */
public class Select {

    private int duration;

    private int theme_id;

    private int number_of_selections;

    private String updated_at;

    private String prev_updated_at;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(int theme_id) {
        this.theme_id = theme_id;
    }

    public int getNumber_of_selections() {
        return number_of_selections;
    }

    public void setNumber_of_selections(int number_of_selections) {
        this.number_of_selections = number_of_selections;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getPrev_updated_at() {
        return prev_updated_at;
    }

    public void setPrev_updated_at(String prev_updated_at) {
        this.prev_updated_at = prev_updated_at;
    }
}
