/*
 * Process-wide singleton, created eagerly, that holds one in-memory "never ask again" flag; it
 * starts false and is not persisted.
 */
package com.fenvonix.videopopup;

public class GetterSetterForPermissions {

    private boolean NeverAskAgain;
    private static GetterSetterForPermissions instance = new GetterSetterForPermissions();
    private GetterSetterForPermissions(){
        NeverAskAgain = false;
    }
    public static GetterSetterForPermissions getInstance(){
        return instance;
    }

    public boolean isNeverAskAgain() {
        return NeverAskAgain;
    }

    public void setNeverAskAgain(boolean neverAskAgain) {
        NeverAskAgain = neverAskAgain;
    }

}
