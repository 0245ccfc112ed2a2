/*
 * Wraps the filter reply one level deep: the outer object holds a single Filtrates, which holds
 * the area and genre choices as two FiltrateBean lists.
 */
package com.pelsatro.goddess.vod.model;

import java.io.Serializable;
import java.util.List;

/**
 * The reply of /v210/Video/getFilter: the areas and genres a movie list can be filtered by.
 */
public class Filtrate implements Serializable {
    private Filtrates filtrates;

    /**
     * Null until set, so callers must check it before reading either list; each list inside may
     * also be null.
     */
    public Filtrates getFiltrates() {
        return filtrates;
    }

    public void setFiltrates(Filtrates filtrates) {
        this.filtrates = filtrates;
    }

    public static class Filtrates implements Serializable {
        private List<FiltrateBean> areaList;
        private List<FiltrateBean> genreList;

        public List<FiltrateBean> getAreaList() {
            return areaList;
        }

        public void setAreaList(List<FiltrateBean> areaList) {
            this.areaList = areaList;
        }

        public List<FiltrateBean> getGenreList() {
            return genreList;
        }

        public void setGenreList(List<FiltrateBean> genreList) {
            this.genreList = genreList;
        }
    }
}
