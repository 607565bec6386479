/*
 * Shows a list of branches, each with a 30-day average sale and a count from the server, over a
 * 40-day window ending yesterday, and lets the user drill into server data through stacked
 * dialogs. onCreate computes the window, fetches the branch list over HTTP and wires two list
 * gestures. A tap opens the branch's record dates, and a tap on a date opens machine readings
 * paired with the following date. A long press opens per-machine averages over the window, and a
 * tap on a machine opens its daily sales. Each collect method posts fields that the listeners set
 * just before calling it, then fills parallel string arrays that the next adapter reads. Every
 * request runs synchronously inside onCreate or a click handler, and failures surface only as a
 * false return or a printed stack trace.
 */
package com.example.pinnacle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class showbranchrecorddata extends AppCompatActivity {

    /**
     * Endpoint URLs are built once in onCreate by appending script names to the shared base;
     * urladdress is fetched with GET and the dialog ones with POST.
     */
    String urladdress,urladdressdialog,urladdressdialog2,urladdressdialog3,urladdressdialog4,globalurl;
    /**
     * Parallel arrays indexed by branch list position, filled by collectBranchData; branchsale
     * holds the scaled 30-day figure as a decimal string and norecorddate the raw count field.
     */
    String[] branchid,branchname,branchdescription,norecorddate,branchsale;
    /**
     * Parallel arrays for the tapped branch's record dates, filled by
     * collectBranchDateRecordDataDialog.
     */
    String[] did,ddate,dsale,dcash,dstatus;
    /**
     * Set to the length of the d arrays, so the date-row listener can tell the final row from the
     * others.
     */
    int dcount;
    /**
     * Per-machine rows for one date comparison; mdate and mpreviousdate repeat the chosen pair on
     * every row, so the adapter gets a value at each position.
     */
    String[] mid,mimage1,mimage2,mcode,mtype,mcashcollect,mdate,mpreviousdate,mmeter,mpreviousmeter,mmetersale;
    Button btnSDBRback,btnSBRDDback,btnSBRDD2back,btnSBRDD3back,btnSBRDD4back;
    ListView lvSDBR,lvSBRDD,lvSBRDD2,lvSBRDD3,lvSBRDD4;
    TextView tvSBRDDbranch,tvSBRDD2branch,tvSBRDD2date,tvSBRDD3branch,tvSBRDD3monthlysale,tvSDBRduration,tvSBRDD4code,tvSBRDD4totalsale;
    /**
     * Selection state written by the list listeners immediately before the matching collect call
     * reads it; fromdate and todate are the window set once in onCreate and reused by the
     * long-press requests.
     */
    String choosebranchid,choosebranchname,choosebranchdescription,monthlysale,choosedate,choosepreviousdate,choosemachineid,fromdate,todate;
    /**
     * The a arrays hold machine rows for the long-press dialog and the b arrays hold the daily
     * sales of one machine; each set is reallocated by its own collect method.
     */
    String[] aid,acode,aimage1,aimage2,atype,acashcollect,ametercount,ametersale,bdate,bsale;
    /**
     * Groups thousands and prints no decimals, so 1234.6 becomes 1,235 under the default half-even
     * rounding, with the separator taken from the default locale.
     */
    NumberFormat nf;

    /**
     * Left empty, so the system back key does nothing here; leaving the screen goes through the
     * confirm dialog on btnSDBRback.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showbranchrecorddata);

        getSupportActionBar().hide();

        // Every endpoint is this base with a script name appended directly, so the base is
        // expected to end with a slash.
        globalURLClass gu = globalURLClass.getInstance();
        globalurl = gu.getData();
        urladdress = globalurl+"getnobranchrecorddate.php";
        urladdressdialog = globalurl+"readbranchintervaldatedata.php";
        urladdressdialog2 = globalurl+"getshowbranchrecorddialogdata.php";
        urladdressdialog3 = globalurl+"getshowbranchrecorddialogdata3.php";
        urladdressdialog4 = globalurl+"getshowbranchrecorddialogdata4.php";

        nf = new DecimalFormat("#,###");

        btnSDBRback = findViewById(R.id.btnSDBRback);
        btnSDBRback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation before starting the menu activity; the negative button
                // only closes the dialog.
                AlertDialog.Builder ad = new AlertDialog.Builder(showbranchrecorddata.this);
                ad.setTitle("\u0e01\u0e23\u0e38\u0e13\u0e32\u0e22\u0e37\u0e19\u0e22\u0e31\u0e19\u0e01\u0e32\u0e23\u0e2d\u0e2d\u0e01\u0e08\u0e32\u0e01\u0e01\u0e32\u0e23\u0e17\u0e33\u0e07\u0e32\u0e19");

                ad.setPositiveButton("\u0e22\u0e37\u0e19\u0e22\u0e31\u0e19", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent intent = new Intent(getApplicationContext(), menu.class);
                        startActivity(intent);
                    }
                });

                ad.setNegativeButton("\u0e22\u0e01\u0e40\u0e25\u0e34\u0e01", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                ad.show();
            }
        });

        lvSDBR = findViewById(R.id.lvSDBR);

        // Formats today without a time of day; parsing it back below gives midnight, so both
        // window edges are whole days.
        String mydate = new SimpleDateFormat("d/M/yyyy", Locale.getDefault()).format(new Date());

        SimpleDateFormat sdf = new SimpleDateFormat("d/M/yyyy");
        Calendar c = Calendar.getInstance();
        try {
            //Setting the date to the given date
            c.setTime(sdf.parse(mydate));
            // With today as day N, the window runs from N-40 to N-1, which is 40 days counting
            // both ends and leaves out today.
            c.add(Calendar.DAY_OF_MONTH, -40);
            Date resultdate = new Date(c.getTimeInMillis());
            fromdate=sdf.format(resultdate);
            // Resets the calendar to today before the second subtraction, because the first add
            // already moved it.
            c.setTime(sdf.parse(mydate));
            c.add(Calendar.DAY_OF_MONTH, -1);
            resultdate = new Date(c.getTimeInMillis());
            todate=sdf.format(resultdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        tvSDBRduration = findViewById(R.id.tvSDBRduration);
        // The fixed 40 in the label matches the -40 and -1 offsets above.
        tvSDBRduration.setText("\u0e08\u0e32\u0e01\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48 "+fromdate+" \u0e16\u0e36\u0e07\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48 "+todate+" (40 \u0e27\u0e31\u0e19)");

        // Runs the GET request synchronously, so the branch arrays are filled before the adapter
        // below is built from them.
        collectBranchData();

        showbranchrecorddataview2 sbrdv = new showbranchrecorddataview2(
                showbranchrecorddata.this,
                branchname,
                branchdescription,
                branchsale,
                norecorddate
        );
        lvSDBR.setAdapter(sbrdv);
        // Returns true so the long press is consumed and the tap listener does not also open the
        // date dialog.
        lvSDBR.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

                final Dialog dialog4 = new Dialog(showbranchrecorddata.this);
                dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog4.setContentView(R.layout.showbranchrecorddatadialog3);
                // Not cancelable, so back or an outside touch leaves it open and only
                // btnSBRDD3back closes it.
                dialog4.setCancelable(false);

                // Stored in fields because collectBranchDateRecordDataDialog3 takes no arguments
                // and reads choosebranchid directly.
                choosebranchid = branchid[i];
                choosebranchname = branchname[i];
                monthlysale = branchsale[i];
                choosebranchdescription = branchdescription[i];

                tvSBRDD3branch = dialog4.findViewById(R.id.tvSBRDD3branch);
                tvSBRDD3branch.setText("\u0e2a\u0e32\u0e02\u0e32 : "+choosebranchname+" ("+choosebranchdescription+")");

                tvSBRDD3monthlysale = dialog4.findViewById(R.id.tvSBRDD3monthlysale);
                // monthlysale is the decimal string from collectBranchData, so 900.0 prints as
                // 900.
                tvSBRDD3monthlysale.setText("\u0e22\u0e2d\u0e14\u0e02\u0e32\u0e22\u0e23\u0e27\u0e21\u0e40\u0e09\u0e25\u0e35\u0e48\u0e22\u0e15\u0e48\u0e2d\u0e40\u0e14\u0e37\u0e2d\u0e19 "+nf.format(Double.parseDouble(monthlysale)));

                btnSBRDD3back = dialog4.findViewById(R.id.btnSBRDD3back);
                btnSBRDD3back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog4.cancel();
                    }
                });

                lvSBRDD3 = dialog4.findViewById(R.id.lvSBRDD3);

                // On failure a toast appears and the list is emptied, but the dialog still opens.
                if(collectBranchDateRecordDataDialog3()){
                    showbranchrecorddatadialog3view sbrdd3v = new showbranchrecorddatadialog3view(
                            showbranchrecorddata.this,
                            aid,
                            aimage1,
                            aimage2,
                            acode,
                            atype,
                            acashcollect,
                            ametercount,
                            ametersale
                    );
                    lvSBRDD3.setAdapter(sbrdd3v);
                    // Here i is the machine row and shadows the branch position of the enclosing
                    // handler, so aid, acode and ametersale are all read by machine position.
                    lvSBRDD3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Must be set before collectBranchDateRecordDataDialog4, which posts
                            // it as machineid.
                            choosemachineid = aid[i];

                            final Dialog dialog5 = new Dialog(showbranchrecorddata.this);
                            dialog5.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog5.setContentView(R.layout.showbranchrecorddatadialog4);
                            dialog5.setCancelable(false);

                            tvSBRDD4code = dialog5.findViewById(R.id.tvSBRDD4code);
                            tvSBRDD4code.setText("\u0e23\u0e2b\u0e31\u0e2a\u0e40\u0e04\u0e23\u0e37\u0e48\u0e2d\u0e07 : "+acode[i]);

                            tvSBRDD4totalsale = dialog5.findViewById(R.id.tvSBRDD4totalsale);
                            // The value stored for a zero count is "0", which parses back to a
                            // double here like any computed figure.
                            tvSBRDD4totalsale.setText("\u0e22\u0e2d\u0e14\u0e02\u0e32\u0e22\u0e40\u0e09\u0e25\u0e35\u0e48\u0e22\u0e15\u0e48\u0e2d\u0e40\u0e14\u0e37\u0e2d\u0e19 "+nf.format(Double.parseDouble(ametersale[i])));

                            btnSBRDD4back = dialog5.findViewById(R.id.btnSBRDD4back);
                            btnSBRDD4back.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog5.cancel();
                                }
                            });

                            lvSBRDD4 = dialog5.findViewById(R.id.lvSBRDD4);

                            // Requests the chosen machine's daily rows across fromdate to todate.
                            if(collectBranchDateRecordDataDialog4()){
                                showbranchrecorddatadialog4view sbrdd4v = new showbranchrecorddatadialog4view(
                                        showbranchrecorddata.this,
                                        bdate,
                                        bsale
                                );
                                lvSBRDD4.setAdapter(sbrdd4v);
                            }else{
                                Toast.makeText(showbranchrecorddata.this, "\u0e44\u0e21\u0e48\u0e1e\u0e1a\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25", Toast.LENGTH_LONG).show();
                                lvSBRDD4.setAdapter(null);
                            }

                            dialog5.show();
                        }
                    });
                }else {
                    Toast.makeText(showbranchrecorddata.this, "\u0e44\u0e21\u0e48\u0e1e\u0e1a\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25", Toast.LENGTH_LONG).show();
                    lvSBRDD3.setAdapter(null);
                }
                dialog4.show();

                return true;
            }
        });
        // A tap opens the branch's record dates, which are not limited to the 40-day window
        // because only the branch id is posted.
        lvSDBR.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                final Dialog dialog2 = new Dialog(showbranchrecorddata.this);
                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog2.setContentView(R.layout.showbranchrecorddatadialog);
                dialog2.setCancelable(false);

                // These fields are read later by the date-row listener and
                // collectBranchDateRecordDataDialog2, after this handler returns, so they track
                // the branch whose dialog is open.
                choosebranchid = branchid[i];
                choosebranchname = branchname[i];
                choosebranchdescription = branchdescription[i];

                tvSBRDDbranch = dialog2.findViewById(R.id.tvSBRDDbranch);
                tvSBRDDbranch.setText("\u0e2a\u0e32\u0e02\u0e32 : "+branchname[i]+" ("+branchdescription[i]+")");

                btnSBRDDback = dialog2.findViewById(R.id.btnSBRDDback);
                btnSBRDDback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog2.cancel();
                    }
                });

                lvSBRDD = dialog2.findViewById(R.id.lvSBRDD);

                // Unlike the other collect methods, this one takes the id as an argument; it also
                // sets dcount for the nested listener.
                if(collectBranchDateRecordDataDialog(branchid[i])){
                    showbranchrecorddatadialogview sbrddv = new showbranchrecorddatadialogview(
                            showbranchrecorddata.this,
                            ddate,
                            dsale,
                            dcash,
                            dstatus
                    );
                    lvSBRDD.setAdapter(sbrddv);
                    // Here too i is the date row, not the branch position.
                    lvSBRDD.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // the last record has no previous record to compare with
                            if(i<(dcount-1)){
                                // Pairs the tapped date with the next entry in the server's list;
                                // with three dates, rows 0 and 1 open a comparison, while row 2,
                                // where i equals dcount-1, does nothing.
                                choosedate = ddate[i];
                                choosepreviousdate = ddate[i+1];

                                final Dialog dialog3 = new Dialog(showbranchrecorddata.this);
                                dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog3.setContentView(R.layout.showbranchrecorddatadialog2);
                                dialog3.setCancelable(false);

                                tvSBRDD2branch = dialog3.findViewById(R.id.tvSBRDD2branch);
                                tvSBRDD2branch.setText("\u0e2a\u0e32\u0e02\u0e32 : "+choosebranchname+" ("+choosebranchdescription+")");

                                tvSBRDD2date = dialog3.findViewById(R.id.tvSBRDD2date);
                                // parseDate expects the yyyy-MM-dd form from the reply and shows
                                // it as d/M/yyyy.
                                tvSBRDD2date.setText("\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48 : "+parseDate(choosedate));

                                btnSBRDD2back = dialog3.findViewById(R.id.btnSBRDD2back);
                                btnSBRDD2back.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog3.cancel();
                                    }
                                });

                                lvSBRDD2 = dialog3.findViewById(R.id.lvSBRDD2);

                                // Posts the branch and both dates; the dialog header already shows
                                // choosedate.
                                if(collectBranchDateRecordDataDialog2()){
                                    showbranchrecorddatadialog2view sbrdd2v = new showbranchrecorddatadialog2view(
                                            showbranchrecorddata.this,
                                            mid,
                                            mimage1,
                                            mimage2,
                                            mcode,
                                            mtype,
                                            mcashcollect,
                                            mdate,
                                            mpreviousdate,
                                            mmeter,
                                            mpreviousmeter,
                                            mmetersale
                                    );
                                    lvSBRDD2.setAdapter(sbrdd2v);
                                }else{
                                    Toast.makeText(showbranchrecorddata.this, "\u0e44\u0e21\u0e48\u0e1e\u0e1a\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25", Toast.LENGTH_LONG).show();
                                    lvSBRDD2.setAdapter(null);
                                }

                                dialog3.show();
                            }
                        }
                    });
                }else {
                    Toast.makeText(showbranchrecorddata.this, "\u0e44\u0e21\u0e48\u0e1e\u0e1a\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25", Toast.LENGTH_LONG).show();
                    lvSBRDD.setAdapter(null);
                }
                // Shown even when loading failed, so the header appears alongside the toast.
                dialog2.show();
            }
        });
    }

    /**
     * Posts machineid with the window, sending todate as date and fromdate as previousdate, and
     * fills bdate and bsale with one entry per element of the reply array. Returns false on any
     * exception, such as an HTTP error status, a reply that is not a JSON array, or a missing date
     * or metersale key. The earlier arrays stay as they were if the failure happens before
     * reallocation.
     */
    private boolean collectBranchDateRecordDataDialog4(){
        HttpURLConnection con = null;
        try {
            URL url = new URL(urladdressdialog4);
            con = (HttpURLConnection)url.openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setDoInput(true);
            OutputStream os = con.getOutputStream();
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os,"UTF-8"));
            // Builds a form-encoded body; each key and value is encoded separately, so a value
            // containing & or = stays within its own field.
            String post_data = URLEncoder.encode("machineid","UTF-8")+"="+URLEncoder.encode(choosemachineid,"UTF-8")+"&"
                    +URLEncoder.encode("date","UTF-8")+"="+URLEncoder.encode(todate,"UTF-8")+"&"
                    +URLEncoder.encode("previousdate","UTF-8")+"="+URLEncoder.encode(fromdate,"UTF-8");
            bw.write(post_data);
            bw.flush();
            // Closing the writer completes the request body, which must happen before the reply is
            // read below.
            bw.close();
            BufferedInputStream is = new BufferedInputStream(con.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            // Reads the whole reply line by line and rejoins it with newlines; the JSON parser
            // ignores the trailing newline.
            while ((line=br.readLine()) != null){
                sb.append(line+"\n");
            }
            String result = sb.toString();
            br.close();
            is.close();
            os.close();
            con.disconnect();

            if(result!=null){
                // An empty array gives zero-length arrays and still returns true, so the list
                // shows empty with no toast.
                JSONArray ja = new JSONArray(result);
                bdate = new String[ja.length()];
                bsale = new String[ja.length()];
                for(int i=0;i<ja.length();i++){
                    JSONObject jo = ja.getJSONObject(i);
                    bdate[i] = jo.getString("date");
                    bsale[i] = jo.getString("metersale");
                }
            }else {
                return false;
            }
            return true;
        }catch (JSONException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Releases the connection also when the reply is an error status and reading it throws.
            if(con!=null) con.disconnect();
        }
        return false;
    }

    /**
     * Posts the chosen branch with the same window as the machine-level request and fills the a
     * arrays, one row per machine; returns false on any exception.
     */
    private boolean collectBranchDateRecordDataDialog3(){
        HttpURLConnection con = null;
        try {
            URL url = new URL(urladdressdialog3);
            con = (HttpURLConnection)url.openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setDoInput(true);
            OutputStream os = con.getOutputStream();
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os,"UTF-8"));
            // Uses the same date and previousdate mapping as collectBranchDateRecordDataDialog4,
            // so both long-press levels cover the same days.
            String post_data = URLEncoder.encode("branchid","UTF-8")+"="+URLEncoder.encode(choosebranchid,"UTF-8")+"&"
                    +URLEncoder.encode("date","UTF-8")+"="+URLEncoder.encode(todate,"UTF-8")+"&"
                    +URLEncoder.encode("previousdate","UTF-8")+"="+URLEncoder.encode(fromdate,"UTF-8");
            bw.write(post_data);
            bw.flush();
            bw.close();
            BufferedInputStream is = new BufferedInputStream(con.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line=br.readLine()) != null){
                sb.append(line+"\n");
            }
            String result = sb.toString();
            br.close();
            is.close();
            os.close();
            con.disconnect();

            if(result!=null){
                JSONArray ja = new JSONArray(result);
                // All eight arrays are sized from the same reply, so an index valid for one is
                // valid for all.
                aid = new String[ja.length()];
                acode = new String[ja.length()];
                aimage1 = new String[ja.length()];
                aimage2 = new String[ja.length()];
                atype = new String[ja.length()];
                acashcollect = new String[ja.length()];
                ametercount = new String[ja.length()];
                ametersale = new String[ja.length()];
                for(int i=0;i<ja.length();i++){
                    JSONObject jo = ja.getJSONObject(i);
                    aid[i] = jo.getString("id");
                    acode[i] = jo.getString("code");
                    aimage1[i] = jo.getString("image1");
                    aimage2[i] = jo.getString("image2");
                    atype[i] = jo.getString("type");
                    acashcollect[i] = jo.getString("cashcollect");
                    ametercount[i] = jo.getString("count");
                    // Scales the machine's sale to a 30-day figure using its own count. For
                    // example, sale 600 with count 20 gives 600/20*30 = 900.0. The 30-day figure
                    // is already stored here, so the machine dialog must not scale it again.
                    // A count of "0" gives "0", as in collectBranchData, instead of NaN or Infinity.
                    if(ametercount[i].equals("0")){
                        ametersale[i] = "0";
                    }else {
                        ametersale[i] = String.valueOf(((Double.parseDouble(jo.getString("sale")))/(Double.parseDouble(ametercount[i])))*30);
                    }
                }
            }else {
                return false;
            }
            return true;
        }catch (JSONException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(con!=null) con.disconnect();
        }
        return false;
    }

    /**
     * Posts the branch and the tapped date pair, then fills the m arrays with one row per machine
     * reading; returns false on any exception.
     */
    private boolean collectBranchDateRecordDataDialog2(){
        HttpURLConnection con = null;
        try {
            URL url = new URL(urladdressdialog2);
            con = (HttpURLConnection)url.openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setDoInput(true);
            OutputStream os = con.getOutputStream();
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os,"UTF-8"));
            String post_data = URLEncoder.encode("branchid","UTF-8")+"="+URLEncoder.encode(choosebranchid,"UTF-8")+"&"
                    +URLEncoder.encode("date","UTF-8")+"="+URLEncoder.encode(choosedate,"UTF-8")+"&"
                    +URLEncoder.encode("previousdate","UTF-8")+"="+URLEncoder.encode(choosepreviousdate,"UTF-8");
            bw.write(post_data);
            bw.flush();
            bw.close();
            BufferedInputStream is = new BufferedInputStream(con.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line=br.readLine()) != null){
                sb.append(line+"\n");
            }
            String result = sb.toString();
            br.close();
            is.close();
            os.close();
            con.disconnect();

            if(result!=null){
                JSONArray ja = new JSONArray(result);
                mid = new String[ja.length()];
                mcode = new String[ja.length()];
                mimage1 = new String[ja.length()];
                mimage2 = new String[ja.length()];
                mtype = new String[ja.length()];
                mcashcollect = new String[ja.length()];
                mdate = new String[ja.length()];
                mpreviousdate = new String[ja.length()];
                mmeter = new String[ja.length()];
                mpreviousmeter = new String[ja.length()];
                mmetersale = new String[ja.length()];
                for(int i=0;i<ja.length();i++){
                    JSONObject jo = ja.getJSONObject(i);
                    mid[i] = jo.getString("id");
                    mcode[i] = jo.getString("code");
                    mimage1[i] = jo.getString("image1");
                    mimage2[i] = jo.getString("image2");
                    mtype[i] = jo.getString("type");
                    mcashcollect[i] = jo.getString("cashcollect");
                    // Both dates come from the fields set by the date-row listener, not from the
                    // reply, so every row from one call carries the same pair.
                    mdate[i] = choosedate;
                    mpreviousdate[i] = choosepreviousdate;
                    mmeter[i] = jo.getString("meter");
                    // meter2 is stored as the previous meter; metersale is kept as sent, with none
                    // of the 30-day scaling applied to the a arrays.
                    mpreviousmeter[i] = jo.getString("meter2");
                    mmetersale[i] = jo.getString("metersale");
                }
            }else {
                return false;
            }
            return true;
        }catch (JSONException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(con!=null) con.disconnect();
        }
        return false;
    }

    /**
     * Posts only the branch id and fills the d arrays and dcount from the reply; on any exception
     * it returns false, and the caller then shows a toast and clears the list.
     */
    private boolean collectBranchDateRecordDataDialog(String bid){
        HttpURLConnection con = null;
        try {
            URL url = new URL(urladdressdialog);
            con = (HttpURLConnection)url.openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setDoInput(true);
            OutputStream os = con.getOutputStream();
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os,"UTF-8"));
            String post_data = URLEncoder.encode("branchid","UTF-8")+"="+URLEncoder.encode(bid,"UTF-8");
            bw.write(post_data);
            bw.flush();
            bw.close();
            BufferedInputStream is = new BufferedInputStream(con.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line=br.readLine()) != null){
                sb.append(line+"\n");
            }
            String result = sb.toString();
            br.close();
            is.close();
            os.close();
            con.disconnect();

            if(result!=null){
                JSONArray ja = new JSONArray(result);
                // The date-row listener treats index dcount-1 as having no following date.
                dcount = ja.length();
                did = new String[ja.length()];
                ddate = new String[ja.length()];
                dsale = new String[ja.length()];
                dcash = new String[ja.length()];
                dstatus = new String[ja.length()];
                for(int i=0;i<ja.length();i++){
                    JSONObject jo = ja.getJSONObject(i);
                    did[i] = jo.getString("id");
                    ddate[i] = jo.getString("date");
                    dsale[i] = jo.getString("totalsale");
                    dcash[i] = jo.getString("totalcash");
                    dstatus[i] = jo.getString("status");
                }
            }else {
                return false;
            }
            return true;
        }catch (JSONException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(con!=null) con.disconnect();
        }
        return false;
    }

    /**
     * Fetches every branch with GET and fills the branch arrays; on any exception it prints the
     * stack trace, and the arrays keep whatever was assigned before the failure.
     */
    private void collectBranchData(){
        HttpURLConnection con = null;
        try {
            URL url = new URL(urladdress);
            con = (HttpURLConnection)url.openConnection();
            con.setRequestMethod("GET");
            BufferedInputStream is = new BufferedInputStream(con.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line=br.readLine()) != null){
                sb.append(line+"\n");
            }
            is.close();
            String result = sb.toString();
            JSONArray ja = new JSONArray(result);
            branchid = new String[ja.length()];
            branchname = new String[ja.length()];
            branchdescription = new String[ja.length()];
            norecorddate = new String[ja.length()];
            branchsale = new String[ja.length()];
            for(int i=0;i<ja.length();i++){
                JSONObject jo = ja.getJSONObject(i);
                branchid[i] = jo.getString("id");
                branchname[i] = jo.getString("branch");
                branchdescription[i] = jo.getString("description");
                norecorddate[i] = jo.getString("count");
                // A count of "0" gives a sale of "0" instead of dividing by zero.
                if(norecorddate[i].equals("0")){
                    branchsale[i] = "0";
                }else {
                    // Multiplies before dividing: sale 600 with count 20 gives 600*30/20 = 900.0,
                    // stored as the string "900.0".
                    branchsale[i] = String.valueOf(((Double.parseDouble(jo.getString("sale")))*30)/(Double.parseDouble(norecorddate[i])));
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(con!=null) con.disconnect();
        }
    }

    /**
     * Converts yyyy-MM-dd to d/M/yyyy and drops leading zeros, so month 03 and day 05 come out as
     * 3 and 5; returns null when the input does not parse.
     */
    public String parseDate(String d) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "d/M/yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(d);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;
    }
}
