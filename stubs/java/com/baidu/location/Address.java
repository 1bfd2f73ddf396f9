package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's Address: the address of the reported location; its text
 * form is the full address.
 */
public class Address {
    public final String country;
    public final String city;
    public final String district;
    public final String street;
    public final String address;

    Address(String country, String city, String district, String street, String address) {
        this.country = country;
        this.city = city;
        this.district = district;
        this.street = street;
        this.address = address;
    }

    @Override
    public String toString() {
        return address == null ? "" : address;
    }
}
