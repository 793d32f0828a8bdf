/*
 * List adapter that shows weather thumbnails, one row per data_provider_addcard item, each with a
 * name and an icon. Items added through add are kept both in the superclass and in list1, but
 * getCount and getItem read only list1. getView inflates the weathertumb layout once per recycled
 * row and caches its two views in a LayoutHandler stored as the row's tag.
 */
package j.weather.srilanka.srilankanweather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class layout_conector_addcart extends ArrayAdapter {
    /**
     * Backing list for getCount and getItem; any item not passed through add is invisible to the
     * adapter.
     */
    List list1 = new ArrayList();
    public layout_conector_addcart(Context context, int resource) {
        super(context, resource);
    }


    @Override
    public void add(Object object) {
        super.add(object);
        list1.add(object);
    }
    @Override
    public int getCount(){
        return list1.size();
    }
    @Override
    public Object getItem(int position){
        return list1.get(position);
    }
    @Override
    public void clear(){
        // Only list1 is emptied, and since getCount reads list1, the list shows no rows
        // afterwards.
        list1.clear();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row ;
        row = convertView;
        LayoutHandler layouthandler;
        // A new row is inflated only when no recycled view is offered; recycled rows reuse the
        // holder from their tag and skip findViewById.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.weathertumb,parent,false);
            layouthandler = new LayoutHandler();

            layouthandler.name = row.findViewById(R.id.textView7);

            layouthandler.icon = row.findViewById(R.id.imageView2);

            row.setTag(layouthandler);
        }
        else{
            layouthandler = (LayoutHandler)row.getTag();
        }
        data_provider_addcard data_add_cart_provider;
        // The cast requires every added object to be a data_provider_addcard, otherwise it throws
        // ClassCastException.
        data_add_cart_provider  = (data_provider_addcard)this.getItem(position);



        layouthandler.name.setText(data_add_cart_provider.getName());

        // getIco must hold a drawable resource id written as a decimal string; parseInt throws
        // NumberFormatException on anything else.
        layouthandler.icon.setImageResource(Integer.parseInt(data_add_cart_provider.getIco()));




        return row;
    }
    static class LayoutHandler{

        ImageView icon;

        TextView name;

    }
}
