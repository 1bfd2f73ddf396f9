/*
 * Holds one country name and its mobile_prefix, both Strings that default to null; the prefix is
 * kept as text, not a number.
 */
package com.talrotor.forum.entity.login;


public class CountryDetailEntity {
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
