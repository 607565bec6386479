package com.example.pinnacle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One row a branch on the branch screen: name, description, the sale averaged to 30 days and the
 * days with a record in the window.
 */
public class showbranchrecorddataview2 extends BaseAdapter {

    Context context;
    String[] name,description,sale,count;

    public showbranchrecorddataview2(Context context, String[] name, String[] description, String[] sale, String[] count) {
        this.context = context;
        this.name = name;
        this.description = description;
        this.sale = sale;
        this.count = count;
    }

    // The arrays stay null when the branch list could not be fetched, which shows an empty list.
    @Override
    public int getCount() { return name == null ? 0 : name.length; }

    @Override
    public Object getItem(int i) { return name[i]; }

    @Override
    public long getItemId(int i) { return i; }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.showbranchrecorddataview2, viewGroup, false);
        }
        showbranchrecorddata a = (showbranchrecorddata) context;
        ((TextView) view.findViewById(R.id.tvSBRDV2name)).setText("\u0e2a\u0e32\u0e02\u0e32 : "+name[i]);
        ((TextView) view.findViewById(R.id.tvSBRDV2description)).setText(description[i]);
        ((TextView) view.findViewById(R.id.tvSBRDV2sale)).setText("\u0e22\u0e2d\u0e14\u0e02\u0e32\u0e22\u0e40\u0e09\u0e25\u0e35\u0e48\u0e22\u0e15\u0e48\u0e2d\u0e40\u0e14\u0e37\u0e2d\u0e19 "+a.nf.format(Double.parseDouble(sale[i])));
        ((TextView) view.findViewById(R.id.tvSBRDV2count)).setText("\u0e08\u0e33\u0e19\u0e27\u0e19\u0e27\u0e31\u0e19 : "+count[i]);
        return view;
    }
}
