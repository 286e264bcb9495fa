/*
 * Holds one grid entry: a media file path in url, or, when flag is true, an ad object in obj for
 * the adapter to bind.
 */
package com.dorsalia.inputgallary.gallery;

public class MediaModel {

    public String url=null;
    boolean flag;
    Object obj;

    public MediaModel(Object object ,boolean flag) {
        this.obj=object;
        this.flag = flag;
    }

    public MediaModel(String path, boolean flag) {
        this.url = path;
        this.flag = flag;
    }

    public MediaModel(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    public Object getObj(){
        return obj;
    }

}
