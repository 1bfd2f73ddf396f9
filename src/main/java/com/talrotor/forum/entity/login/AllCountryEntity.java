/*
 * Pairs one CountryDetailEntity with a letter string. It also declares a nested
 * CountryEntityEntity with country and mobile_prefix, the same two fields as CountryDetailEntity,
 * yet the two types are unrelated and a value of one cannot stand in for the other.
 */
package com.talrotor.forum.entity.login;


public class AllCountryEntity {
    /**
     * Null until setCountryEntity runs.
     */
    private CountryDetailEntity countryEntity;
    private String letter;

    public CountryDetailEntity getCountryEntity() {
        return countryEntity;
    }

    public void setCountryEntity(CountryDetailEntity countryEntity) {
        this.countryEntity = countryEntity;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public static class CountryEntityEntity {
        private String country;
        private String mobile_prefix;

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getMobile_prefix() {
            return mobile_prefix;
        }

        public void setMobile_prefix(String mobile_prefix) {
            this.mobile_prefix = mobile_prefix;
        }

    }

}
