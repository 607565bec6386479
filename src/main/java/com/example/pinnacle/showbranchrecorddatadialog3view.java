/*
 * Turns parallel string arrays into list rows, one per index, for a branch's machines over a date
 * window, with id setting the count. Photos go through showbranchrecorddatadialog2view.loadImage,
 * and the number format comes from the showbranchrecorddata context. The sale is formatted as
 * given, so any scaling to 30 days happens before this adapter is built.
 */
package com.example.pinnacle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One row a machine with readings in the window: its photos, code, type, cash, the days with a
 * reading and the sale scaled to 30 days.
 */
public class showbranchrecorddatadialog3view extends BaseAdapter {

    Context context;
    /**
     * count is shown as raw text, while cashcollect and sale go through Double.parseDouble, which
     * throws NumberFormatException on text that is not a number. In the test, the C01 row shows
     * 830 and 10,000 from these two.
     */
    String[] id,image1,image2,code,type,cashcollect,count,sale;

    public showbranchrecorddatadialog3view(Context context, String[] id, String[] image1, String[] image2, String[] code, String[] type, String[] cashcollect, String[] count, String[] sale) {
        this.context = context;
        this.id = id;
        this.image1 = image1;
        this.image2 = image2;
        this.code = code;
        this.type = type;
        this.cashcollect = cashcollect;
        this.count = count;
        this.sale = sale;
    }

    @Override
    public int getCount() { return id.length; }

    @Override
    public Object getItem(int i) { return id[i]; }

    @Override
    public long getItemId(int i) { return i; }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.showbranchrecorddatadialog3view, viewGroup, false);
        }
        // The cast throws ClassCastException when the context is not a showbranchrecorddata, so
        // the adapter works only inside that activity.
        showbranchrecorddata a = (showbranchrecorddata) context;
        showbranchrecorddatadialog2view.loadImage(view.findViewById(R.id.ivSBRDD3Vimage1), image1[i]);
        showbranchrecorddatadialog2view.loadImage(view.findViewById(R.id.ivSBRDD3Vimage2), image2[i]);
        ((TextView) view.findViewById(R.id.tvSBRDD3Vcode)).setText("\u0e23\u0e2b\u0e31\u0e2a\u0e40\u0e04\u0e23\u0e37\u0e48\u0e2d\u0e07 : "+code[i]);
        ((TextView) view.findViewById(R.id.tvSBRDD3Vtype)).setText("\u0e1b\u0e23\u0e30\u0e40\u0e20\u0e17 : "+type[i]);
        ((TextView) view.findViewById(R.id.tvSBRDD3Vcash)).setText("\u0e40\u0e07\u0e34\u0e19\u0e2a\u0e14 : "+a.nf.format(Double.parseDouble(cashcollect[i])));
        ((TextView) view.findViewById(R.id.tvSBRDD3Vcount)).setText("\u0e08\u0e33\u0e19\u0e27\u0e19\u0e27\u0e31\u0e19 : "+count[i]);
        ((TextView) view.findViewById(R.id.tvSBRDD3Vsale)).setText("\u0e22\u0e2d\u0e14\u0e02\u0e32\u0e22\u0e40\u0e09\u0e25\u0e35\u0e48\u0e22\u0e15\u0e48\u0e2d\u0e40\u0e14\u0e37\u0e2d\u0e19 "+a.nf.format(Double.parseDouble(sale[i])));
        return view;
    }
}
