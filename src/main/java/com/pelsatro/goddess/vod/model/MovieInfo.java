/*
 * Mirrors the info reply as nested holders: MovieInfo lists MovieAttr entries, and each MovieAttr
 * has an int score, a date string, its episode links as SingleSet items and a Details object whose
 * six lists each hold Text wrappers around one string. Reading a value means walking list,
 * Details, list and Text in turn, and any step may be null or empty.
 */
package com.pelsatro.goddess.vod.model;

import java.io.Serializable;
import java.util.List;

/**
 * The reply of /v210/Video/getVideoInfo: one or more attribute entries of a movie (the screens read
 * the first), each with its score (tenths: 85 shows as 8.5), date, text details and episode links.
 */
public class MovieInfo implements Serializable {
    private List<MovieAttr> movieAttrList;

    public List<MovieAttr> getMovieAttrList() {
        return movieAttrList;
    }

    public void setMovieAttrList(List<MovieAttr> movieAttrList) {
        this.movieAttrList = movieAttrList;
    }

    public static class MovieAttr implements Serializable {
        private Details details;
        /**
         * 0 when the reply leaves it out, which looks the same as a real score of 0; under the
         * tenths rule 70 would show as 7.0.
         */
        private int score;
        /**
         * Spelled all in lowercase, unlike dateTime in History and Movie; a name-based mapper
         * fills only the field whose name matches the key exactly.
         */
        private String datetime;
        /**
         * The same SingleSet type that Content and History hold, so these links can be handed to
         * either as its episode list without conversion.
         */
        private List<SingleSet> links;

        public Details getDetails() {
            return details;
        }

        public void setDetails(Details details) {
            this.details = details;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getDatetime() {
            return datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public List<SingleSet> getLinks() {
            return links;
        }

        public void setLinks(List<SingleSet> links) {
            this.links = links;
        }
    }

    /**
     * Each list holds text items, as the server gives them per language.
     */
    public static class Details implements Serializable {
        private List<Text> mediaNames;
        private List<Text> writers;
        private List<Text> stars;
        private List<Text> intros;
        private List<Text> areas;
        private List<Text> columns;

        public List<Text> getMediaNames() {
            return mediaNames;
        }

        public void setMediaNames(List<Text> mediaNames) {
            this.mediaNames = mediaNames;
        }

        public List<Text> getWriters() {
            return writers;
        }

        public void setWriters(List<Text> writers) {
            this.writers = writers;
        }

        public List<Text> getStars() {
            return stars;
        }

        public void setStars(List<Text> stars) {
            this.stars = stars;
        }

        public List<Text> getIntros() {
            return intros;
        }

        public void setIntros(List<Text> intros) {
            this.intros = intros;
        }

        public List<Text> getAreas() {
            return areas;
        }

        public void setAreas(List<Text> areas) {
            this.areas = areas;
        }

        public List<Text> getColumns() {
            return columns;
        }

        public void setColumns(List<Text> columns) {
            this.columns = columns;
        }
    }

    /**
     * Wraps exactly one string, so a list such as stars with two entries holds two Text objects,
     * one string each.
     */
    public static class Text implements Serializable {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
