/*
 * Fills a draggable grid of merge segments for GalleryActivityNew, one cell per CustomListCutInfo.
 * Each cell has a Glide thumbnail loaded from the segment name and a delete button. Each render
 * reads the activity's currentPosition to colour the selected cell differently, and deleting is
 * passed to the activity's deleteMergeSegment. The item list is kept in a static field, so the
 * most recently built adapter's list is the one getView reads.
 */
package com.dorsalia.inputgallary.gallery;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorsalia.inputgallary.dynamicgrid.BaseDynamicGridAdapter;
import com.fenvonix.videopopup.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class DragDropGripAdapterNew extends BaseDynamicGridAdapter
{
    private ImageView image;

    public static List<CustomListCutInfo> listinfo;

    int columnCount = 2;
    GalleryActivityNew con;

    public DragDropGripAdapterNew(GalleryActivityNew context, List<CustomListCutInfo> items,
            int columnCount)
    {
        super(context, items, columnCount);
        listinfo = items;
        con = context;
        this.columnCount = columnCount;
    }

    @Override
    public View getView(final int position, View convertView,
            ViewGroup parent)
    {
        // A new row is inflated on every call, and convertView is not reused.
        View rowView = LayoutInflater.from(getContext()).inflate(
                R.layout.grid_segment_adaptor, null);
        if(position==con.currentPosition)
            rowView.findViewById(R.id.gridLayout).setBackgroundColor(Color.parseColor("#4fa2f2"));
        else
        rowView.findViewById(R.id.gridLayout).setBackgroundColor(Color.parseColor("#cccccc"));

        image = (ImageView)rowView.findViewById(R.id.item_img);

        int width=con.getResources().getDisplayMetrics().widthPixels;

        LinearLayout.LayoutParams layParams = (LinearLayout.LayoutParams) image.getLayoutParams();
        // The thumbnail is a square of width / (columnCount + 1); for example, 1080 px with 2
        // columns gives 360.
        layParams.width=width/(columnCount+1);
        layParams.height=width/(columnCount+1);
        image.setLayoutParams(layParams);

        ImageView imDeleteSeg = (ImageView)rowView.findViewById(R.id.imDeleteSeg);
        // The tag holds the position as a string, but the listener deletes using the position
        // captured for this row.
        imDeleteSeg.setTag(""+position);
        imDeleteSeg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
              con.deleteMergeSegment(position);
                
            }
        });
        Glide.with(getContext()).load(listinfo.get(position).getSegmentname()).placeholder(R.drawable.gallery_backgroundvideo).error(R.drawable.gallery_backgroundvideo).into(image);

        return rowView;
    }

}
