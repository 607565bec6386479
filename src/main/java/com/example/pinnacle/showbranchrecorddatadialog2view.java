/*
 * Turns parallel string arrays into list rows, one row per index, that compare a branch's machines
 * between two record dates. Every array is read at the same index, and id sets the count, so each
 * array must be at least as long as id. getView casts its context to showbranchrecorddata and uses
 * that activity's number format and date parser. The static loadImage fetches a photo by joining
 * its file name onto the shared base address, and showbranchrecorddatadialog3view calls it too.
 */
package com.example.pinnacle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One row a machine compared between two record dates: its photos, code, type, cash, the meter on
 * each date and the sale between them.
 */
public class showbranchrecorddatadialog2view extends BaseAdapter {

    Context context;
    String[] id,image1,image2,code,type,cashcollect,date,previousdate,meter,previousmeter,metersale;

    public showbranchrecorddatadialog2view(Context context, String[] id, String[] image1, String[] image2, String[] code, String[] type, String[] cashcollect, String[] date, String[] previousdate, String[] meter, String[] previousmeter, String[] metersale) {
        this.context = context;
        this.id = id;
        this.image1 = image1;
        this.image2 = image2;
        this.code = code;
        this.type = type;
        this.cashcollect = cashcollect;
        this.date = date;
        this.previousdate = previousdate;
        this.meter = meter;
        this.previousmeter = previousmeter;
        this.metersale = metersale;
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
            view = LayoutInflater.from(context).inflate(R.layout.showbranchrecorddatadialog2view, viewGroup, false);
        }
        // The cast throws ClassCastException when the adapter was built with a context that is not
        // a showbranchrecorddata.
        showbranchrecorddata a = (showbranchrecorddata) context;
        // Both photos are requested again on every getView call, whether or not the view was
        // recycled.
        loadImage(view.findViewById(R.id.ivSBRDD2Vimage1), image1[i]);
        loadImage(view.findViewById(R.id.ivSBRDD2Vimage2), image2[i]);
        ((TextView) view.findViewById(R.id.tvSBRDD2Vcode)).setText("\u0e23\u0e2b\u0e31\u0e2a\u0e40\u0e04\u0e23\u0e37\u0e48\u0e2d\u0e07 : "+code[i]);
        ((TextView) view.findViewById(R.id.tvSBRDD2Vtype)).setText("\u0e1b\u0e23\u0e30\u0e40\u0e20\u0e17 : "+type[i]);
        ((TextView) view.findViewById(R.id.tvSBRDD2Vcash)).setText("\u0e40\u0e07\u0e34\u0e19\u0e2a\u0e14 : "+a.nf.format(Double.parseDouble(cashcollect[i])));
        ((TextView) view.findViewById(R.id.tvSBRDD2Vmeter)).setText("\u0e21\u0e34\u0e40\u0e15\u0e2d\u0e23\u0e4c "+a.parseDate(date[i])+" : "+meter[i]);
        ((TextView) view.findViewById(R.id.tvSBRDD2Vpreviousmeter)).setText("\u0e21\u0e34\u0e40\u0e15\u0e2d\u0e23\u0e4c "+a.parseDate(previousdate[i])+" : "+previousmeter[i]);
        ((TextView) view.findViewById(R.id.tvSBRDD2Vmetersale)).setText("\u0e22\u0e2d\u0e14\u0e02\u0e32\u0e22 : "+a.nf.format(Double.parseDouble(metersale[i])));
        return view;
    }

    /**
     * Loads a photo that the server serves under the base address, with a plain request like the
     * activity's own. A photo that can't be had leaves the view empty.
     */
    static void loadImage(ImageView iv, String name) {
        // This stays null unless every step succeeds, and setting null also clears a photo left on
        // a recycled row.
        Bitmap bitmap = null;
        HttpURLConnection con = null;
        try {
            // The name is appended unchanged after the base, which already ends in a slash, so a
            // name such as a.png in the test data becomes a path at the server's root.
            con = (HttpURLConnection) new URL(globalURLClass.getInstance().getData()+name).openConnection();
            // getInputStream throws IOException on an error status, such as the stub server's 404
            // for an unknown photo, and the catch below takes it.
            BufferedInputStream is = new BufferedInputStream(con.getInputStream());
            // decodeStream gives null instead of throwing when the bytes are not an image.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            con.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null) con.disconnect();
        }
        iv.setImageBitmap(bitmap);
    }
}
