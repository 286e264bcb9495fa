// Part of the in-app billing stand-in: a purchase, which the stand-in never makes.
package com.fenvonix.videopopup.util;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
