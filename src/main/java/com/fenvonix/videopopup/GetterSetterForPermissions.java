package com.fenvonix.videopopup;

public class GetterSetterForPermissions {

    private boolean NeverAskAgain;
    private static GetterSetterForPermissions GetterSetterForPermissions = new GetterSetterForPermissions();
    private GetterSetterForPermissions(){
        NeverAskAgain = false;
    }
    public static GetterSetterForPermissions getInstance(){
        return GetterSetterForPermissions;
    }

    public boolean isNeverAskAgain() {
        return NeverAskAgain;
    }

    public void setNeverAskAgain(boolean neverAskAgain) {
        NeverAskAgain = neverAskAgain;
    }

}
