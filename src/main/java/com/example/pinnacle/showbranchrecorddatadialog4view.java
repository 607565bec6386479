/*
 * Lists the chosen machine's readings as rows of date and sale, taken from two parallel arrays
 * indexed by position, with date setting the count. Dates go through the activity's parseDate and
 * sales through its number format, so the context must be a showbranchrecorddata.
 */
package com.example.pinnacle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One row a reading of the chosen machine in the window: date and sale.
 */
public class showbranchrecorddatadialog4view extends BaseAdapter {

    Context context;
    /**
     * sale must be at least as long as date and must hold numeric text, because each entry is
     * parsed with Double.parseDouble.
     */
    String[] date,sale;

    public showbranchrecorddatadialog4view(Context context, String[] date, String[] sale) {
        this.context = context;
        this.date = date;
        this.sale = sale;
    }

    @Override
    public int getCount() { return date.length; }

    @Override
    public Object getItem(int i) { return date[i]; }

    @Override
    public long getItemId(int i) { return i; }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.showbranchrecorddatadialog4view, viewGroup, false);
        }
        showbranchrecorddata a = (showbranchrecorddata) context;
        ((TextView) view.findViewById(R.id.tvSBRDD4Vdate)).setText("\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48 : "+a.parseDate(date[i]));
        ((TextView) view.findViewById(R.id.tvSBRDD4Vsale)).setText("\u0e22\u0e2d\u0e14\u0e02\u0e32\u0e22 : "+a.nf.format(Double.parseDouble(sale[i])));
        return view;
    }
}
