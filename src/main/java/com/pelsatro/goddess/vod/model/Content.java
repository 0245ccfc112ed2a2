/*
 * Holds one movie's detail as plain text fields plus its episode list, filled through setters and
 * read back through getters with no parsing or checks; every field starts as null. It can be
 * written with Java serialization only if the list instance it holds is serializable too.
 */
package com.pelsatro.goddess.vod.model;

import java.io.Serializable;
import java.util.List;

/**
 * A movie's detail parsed from the Hke360CR text page (MovieContentActivityHs also keeps one).
 */
public class Content implements Serializable {
    private String movieName;
    private String movieImage;
    private String diract;
    private String actor;
    private String area;
    private String country;
    /**
     * Kept as the text the page gave; nothing here parses or checks its format, so dates must be
     * parsed before they are compared.
     */
    private String date;
    /**
     * Text, unlike the integer score in MovieInfo.MovieAttr, so a value such as "8.5" stays a
     * string here.
     */
    private String grade;
    private String content;
    private List<SingleSet> singleSets;

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getMovieImage() {
        return movieImage;
    }

    public void setMovieImage(String movieImage) {
        this.movieImage = movieImage;
    }

    public String getDiract() {
        return diract;
    }

    public void setDiract(String diract) {
        this.diract = diract;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<SingleSet> getSingleSets() {
        return singleSets;
    }

    /**
     * Stores the caller's list itself, not a copy: adding to that list afterwards changes this
     * Content's episodes too.
     */
    public void setSingleSets(List<SingleSet> singleSets) {
        this.singleSets = singleSets;
    }
}
