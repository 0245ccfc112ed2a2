/*
 * Pairs a reply code with a list of id and name titles, each kept in the nested TitleName; nothing
 * here checks the code or the list.
 */
package com.pelsatro.goddess.vod.model;

import java.io.Serializable;
import java.util.List;

/**
 * The titles (sub-columns) of a group.
 */
public class GatherName implements Serializable {
    private String code;
    /**
     * A mapper that matches fields by name expects this exact spelling, so renaming the field
     * stops it from being filled.
     */
    private List<TitleName> titleNmaeList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<TitleName> getTitleNmaeList() {
        return titleNmaeList;
    }

    public void setTitleNmaeList(List<TitleName> titleNmaeList) {
        this.titleNmaeList = titleNmaeList;
    }

    public static class TitleName implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
