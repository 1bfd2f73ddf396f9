package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's Address: the address of the reported location, read in its
 * text form (the full address).
 */
public class Address {
    private final String address;

    Address(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return address == null ? "" : address;
    }
}
