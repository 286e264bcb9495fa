/*
 * Supplies the gallery spinner's rows from a string list. In the dropdown, each row shows its text
 * with a dot: dot2 for the spinner's current selection and dot1 for all others.
 */
package com.dorsalia.inputgallary.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenvonix.videopopup.R;

import java.util.List;

public class Gallery_spinner_adapterNew extends ArrayAdapter<String>
{
    List<String> objects;
    int resId;
    GalleryActivityNew act;
    LayoutInflater inflater;

    public Gallery_spinner_adapterNew(GalleryActivityNew act, List<String> objects,
            int resource)
    {
        super(act, resource,objects);
        this.objects=objects;
        this.resId=resource;
        this.act=act;
        inflater = (LayoutInflater) this.act
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return super.getCount();
    }

    @Override
    public View getDropDownView(int position,  View convertView,
            ViewGroup parent)
    {
        // Dropdown rows are inflated fresh each time, and the selection is read from the
        // activity's spinner when the row is built; the closed view comes from ArrayAdapter using
        // the given resource.
        View row=inflater.inflate(R.layout.speener_new_adapter, parent, false);
        TextView img=(TextView) row.findViewById(R.id.image);
        
        if(act.gallerySpinner.getSelectedItemPosition()==position )
        {
            img.setBackgroundResource(R.drawable.dot2);
            
        }
        else
        {
            img.setBackgroundResource(R.drawable.dot1);
        }
        
        TextView txt=(TextView) row.findViewById(R.id.company);
        txt.setText(objects.get(position));
        
        return row;
    }

    
}
