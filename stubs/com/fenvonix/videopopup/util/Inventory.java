// Part of the in-app billing stand-in: the owned items, always none.
package com.fenvonix.videopopup.util;

public class Inventory {
    public boolean hasPurchase(String sku) {
        return false;
    }
}
