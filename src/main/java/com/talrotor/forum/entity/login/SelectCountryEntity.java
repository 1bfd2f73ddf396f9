/*
 * Wraps a country-list response: an int ret and a list of CountryDataEntity groups, each holding a
 * letter and its list of CountryDetailEntity rows. Both list levels are stored and returned by
 * reference, and no sorting or grouping is done here.
 */
package com.talrotor.forum.entity.login;

import java.util.List;

public class SelectCountryEntity {
    private List<CountryDataEntity> data;
    private int ret;

    public List<CountryDataEntity> getData() {
        return data;
    }

    public void setData(List<CountryDataEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class CountryDataEntity {
        private String letter;
        private List<CountryDetailEntity> list;

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public List<CountryDetailEntity> getList() {
            return list;
        }

        public void setList(List<CountryDetailEntity> list) {
            this.list = list;
        }

    }

}
