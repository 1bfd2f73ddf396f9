/*
 * Mutable carrier for one shipping-address data object; it is null until setAddressData runs, and
 * the setter stores any value, null included.
 */
package com.talrotor.forum.event;

import com.talrotor.forum.entity.wallet.MyShippingAddressEntity;

public class AddressHolder {
    private MyShippingAddressEntity.MyShippingAddressData addressData;

    public MyShippingAddressEntity.MyShippingAddressData getAddressData() {
        return addressData;
    }

    public void setAddressData(MyShippingAddressEntity.MyShippingAddressData addressData) {
        this.addressData = addressData;
    }
}
