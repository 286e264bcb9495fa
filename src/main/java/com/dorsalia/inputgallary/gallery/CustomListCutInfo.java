/*
 * Mutable holder that pairs a segment name, which DragDropGripAdapterNew loads through Glide as a
 * thumbnail source, with an integer progress value.
 */
package com.dorsalia.inputgallary.gallery;

public class CustomListCutInfo 
{
    private String segmentName;
    private int progress;

    public CustomListCutInfo(String segmentName, int progress)
    {
        this.segmentName = segmentName;
        this.progress = progress;
    }

    public String getSegmentname()
    {
        return segmentName;
    }

    public void setSegmentname(String segmentName)
    {
        this.segmentName = segmentName;
    }

    public int getProgressVal()
    {
        return progress;
    }

    public void setProgressVal(int progress)
    {
        this.progress = progress;
    }
}
