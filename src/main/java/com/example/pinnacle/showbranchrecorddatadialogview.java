/*
 * Builds one list row per record of a branch from four parallel arrays indexed by position, with
 * date setting the count. The date goes through the activity's parseDate, sale and cash go through
 * its number format, and status is shown unchanged.
 */
package com.example.pinnacle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One row a record of the chosen branch: date, total sale, total cash and status.
 */
public class showbranchrecorddatadialogview extends BaseAdapter {

    Context context;
    /**
     * sale and cash must hold numeric text because getView parses them with Double.parseDouble.
     * For Central's newest record in the test they are 800 and 490.
     */
    String[] date,sale,cash,status;

    public showbranchrecorddatadialogview(Context context, String[] date, String[] sale, String[] cash, String[] status) {
        this.context = context;
        this.date = date;
        this.sale = sale;
        this.cash = cash;
        this.status = status;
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
            view = LayoutInflater.from(context).inflate(R.layout.showbranchrecorddatadialogview, viewGroup, false);
        }
        // A context that is not a showbranchrecorddata makes this cast throw, since the row texts
        // need its nf and parseDate.
        showbranchrecorddata a = (showbranchrecorddata) context;
        ((TextView) view.findViewById(R.id.tvSBRDDVdate)).setText("\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48 : "+a.parseDate(date[i]));
        ((TextView) view.findViewById(R.id.tvSBRDDVsale)).setText("\u0e22\u0e2d\u0e14\u0e02\u0e32\u0e22\u0e23\u0e27\u0e21 : "+a.nf.format(Double.parseDouble(sale[i])));
        ((TextView) view.findViewById(R.id.tvSBRDDVcash)).setText("\u0e40\u0e07\u0e34\u0e19\u0e2a\u0e14\u0e23\u0e27\u0e21 : "+a.nf.format(Double.parseDouble(cash[i])));
        ((TextView) view.findViewById(R.id.tvSBRDDVstatus)).setText("\u0e2a\u0e16\u0e32\u0e19\u0e30 : "+status[i]);
        return view;
    }
}
