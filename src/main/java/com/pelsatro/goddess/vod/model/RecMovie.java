package com.pelsatro.goddess.vod.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of movies (recommended row, group list, search result). code "4040" means failure.
 */
public class RecMovie implements Serializable {
    private String code;
    private String msg;
    private Movies movies;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Movies getMovies() {
        return movies;
    }

    public void setMovies(Movies movies) {
        this.movies = movies;
    }

    /**
     * The page: its movies and the total count of the query.
     */
    public static class Movies implements Serializable {
        private int count;
        private List<Movie> movieList;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<Movie> getMovieList() {
            return movieList;
        }

        public void setMovieList(List<Movie> movieList) {
            this.movieList = movieList;
        }
    }
}
