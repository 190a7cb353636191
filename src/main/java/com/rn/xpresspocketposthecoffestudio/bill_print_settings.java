/*
 * Edits the hotel's bill-printing configuration. The screen loads the printer types and any saved
 * settings from the server, shows them in a form, and posts the edited values back. onCreate wires
 * the widgets and calls get_app_spinners. That method's background task stores the raw response in
 * jsonResult11, and ListDrwaer_for_print_list then fills the spinners, checkboxes and fields on
 * the UI thread. The selected printer type decides which address input is shown: a Bluetooth or
 * USB device picker, or an IP address and port. Submit turns each checkbox into "1" or "0",
 * validates the form, saves the paper width locally and runs save_selection, which posts every
 * value.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class bill_print_settings extends AppCompatActivity {

    Spinner spn_bill_print_type,spn_paper_typ;
    EditText et_bill_print_qty,et_paper_size,et_ip_addr,et_port;
    Button btn_reg_cls,btn_submit,btn_remove,btn_sel_dev,btn_sel_logo;
    /**
     * The checkbox results (str_bill_print, cust_name_print, large_header, large_all, print_logo,
     * str_cancel_dish_print, str_cash_d) are rebuilt as "1" or "0" on every submit. save_selection
     * reads them from these fields, so they must be set before that task runs.
     */
    String logoprint = "", print_logo = "",cash_d="",str_cash_d="",large_all = "",large_header = "", str_bill_print = "", cust_name_print = "", kot_print= "", user_id = "", str_cancel_dish_print="", str_paper_size_id= "", sel_kot_printer_id = "", Value_kot_print = "", PrintQty = "";
    String sel_printer_typid = "",sel_bill_print_id = "", sel_kot_print_id = "", sel_waiter_print_id = "";
    String str_waiter_print_qty = "", str_kot_print_qty = "", str_bill_print_qty = "";
    CheckBox chk_bill_print, chk_bill_print_msg, chk_cust_name, chk_print_logo, chk_cancel_dish,chk_large_head,chk_large_all,chk_cash_d;
    RadioButton rbt_text_print, rbt_image_print;
    LinearLayout lay_ip_port,lay_printer_address;
    String printer_type_name = "",printer_typid = "";
    /**
     * Raw body of the printer-types request. It is written on the background thread and parsed
     * later in ListDrwaer_for_print_list; it stays empty when the request throws.
     */
    String jsonResult11 = "";
    /**
     * Shows the selected printer address. On submit, printer types "1" and "6" need it to be
     * non-empty whenever bill printing is checked.
     */
    static TextView txt_printer_address;
    ScrollView main_scroll;
    ImageView btn_back,img_logo;
    TextView txt_notfound,txt_notfound_deleted;
    String hotel_id = "", Value = "", SettingName="", Settingid= "", det_str_SettingName = "", det_Settingid = "", flag_save_modify = "", ModifiedDate = "";
    String modif_name = "", CreatedDate = "", created_name = "", rc_ModuleName = "", jsonResult10 = "", det_str_ModuleName = "", det_ModuleID = "";
    String jsonResult8 = "", str_action = "", ModuleName = "", ModuleID = "";
    String setting_nm = "", jsonResultsv = "", jsonResultmed = "", jsonResult9= "" ,display_in = "" , settl_Name= "", settl_id = "" ,jsonResult7 = "", display_indx = "", print_Name = "", print_id = "", jsonResult6 = "",isplay_indx = "" ,Statusid = "";
    String BalanceAmount = "",Typeid = "",jsonResult4 = "", type_id = "",Name = "",pass_type_id="" , jsonResult5 = "",str_ModuleName = "";
    /**
     * Backs the printer-type spinner. Each entry carries the server's printer_typid as its tag,
     * which onItemSelected parses. get_app_spinners clears the list so that a reload does not add
     * the types twice.
     */
    List<StringWithTag> print_list = new ArrayList<StringWithTag>();
    List sel_settings= new ArrayList();
    BluetoothAdapter bluetoothAdapter;
    AlertDialog  m_grp_dailog,m_modi_grp_dailog;
    private ListView lv_usb;
    ProgressDialog pDialog6, pDialog7,pDialog8,pDialog2,pDialog4,pDialog5;
    /**
     * A new instance is created on each submit and used only by save_selection.
     */
    private HTTPURLConnection service;
    private JSONObject json;
    /**
     * Result code read from the server's "success" key; save_selection treats 1 or 2 as saved.
     */
    int success = 0;
    int pos;
    /**
     * Built once when the activity is created, from the server address splash held at that moment.
     */
    private String path4 = "http://"+splash.ip_address+"/save_bill_print_settings_new.php";
    /**
     * Request code for the image chooser. It differs from the code 1 that setBluetooth uses for
     * the enable-Bluetooth request, and onActivityResult acts only on this one.
     */
    static final private int PICK_FROM_GALLARY = 2;
    AlertDialog dialog;
    private DeviceReceiver myDevice;
    private ListView lv1,lv2;
    private View dialogView;
    TextView txt_del;
    List list_setting_ids = new ArrayList();
    Bitmap bitmap;
    String str_large_header = "",Port = "", IPAddress = "", str_port = "", str_ip_address = "", PrintType = ""
            ,str_bill_print_msg = "", str_cust_name_print = "", bill_print = "", Paper_sizeid = "",  Cancel_dish_print ="", bill_print_qty = "",large_all_bill = "";
    String str_print_type = "";
    /**
     * Printer type id taken from the spinner tag. It controls which inputs are visible and which
     * checks submit runs, and it is posted as bill_printer_type_id. It stays empty until the
     * spinner reports a selection.
     */
    String bill_print_msg = "", bill_printer_type_id = "", paper_size_id = "",cancel_dish_print = "";
    ArrayAdapter<StringWithTag> adap;
    private ArrayAdapter<String> adapter1 , adapter2, adapter3;
    String mac;
    TableLayout tbl_settings;
    private LinearLayout  LLlayout;
    private Button btn_scan;
    /**
     * Entries in both device lists have the form "name\naddress". The found list and adapter2 are
     * handed to DeviceReceiver, which fills them during discovery.
     */
    private ArrayList<String> deviceList_bonded = new ArrayList<String>();
    private ArrayList<String> deviceList_found = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_print_settings);
        spn_bill_print_type = (Spinner)findViewById(R.id.spn_bill_print_type);
        spn_paper_typ = (Spinner)findViewById(R.id.spn_paper_typ);
        btn_reg_cls=(Button)findViewById(R.id.btn_reg_cls);
        btn_submit=(Button)findViewById(R.id.btn_submit);
        btn_sel_dev=(Button)findViewById(R.id.btn_sel_dev);
        btn_sel_logo=(Button)findViewById(R.id.btn_sel_logo);
        chk_print_logo = (CheckBox)findViewById(R.id.chk_print_logo);
        btn_remove=(Button)findViewById(R.id.btn_remove);
        lay_ip_port = (LinearLayout)findViewById(R.id.lay_ip_port);

        et_ip_addr = (EditText)findViewById(R.id.et_ip_addr);
        et_port = (EditText)findViewById(R.id.et_port);
        et_paper_size = (EditText)findViewById(R.id.et_paper_size);
        rbt_text_print = (RadioButton)findViewById(R.id.rbt_text_print);
        rbt_image_print = (RadioButton)findViewById(R.id.rbt_image_print);
        et_bill_print_qty = (EditText)findViewById(R.id.et_bill_print_qty);
        // Focusing the copies field and selecting its text lets the user type over the current
        // value directly.
        et_bill_print_qty.requestFocus();
        et_bill_print_qty.selectAll();
        // Width for image printing, stored in preferences under "bill_wid". It reads 0 when
        // nothing has been saved yet, and submit writes it back.
        int bill_width =  splash.loginPreferences.getInt("bill_wid", 0);
        et_paper_size.setText(""+bill_width);
        img_logo = (ImageView)findViewById(R.id.img_logo);
        txt_printer_address = (TextView)findViewById(R.id.txt_printer_address);
        lay_printer_address = (LinearLayout)findViewById(R.id.lay_printer_address);

        // Each radio listener unchecks the other button so that only one print mode stays
        // selected. Text mode uses the paper-type spinner, while image mode uses the numeric width
        // field.
        rbt_text_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbt_image_print.setChecked(false);
                lay_printer_address.setVisibility(View.VISIBLE);
                et_paper_size.setVisibility(View.GONE);
                spn_paper_typ.setVisibility(View.VISIBLE);
            }
        });

        rbt_image_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbt_text_print.setChecked(false);
                lay_printer_address.setVisibility(View.VISIBLE);
                btn_sel_dev.setVisibility(View.VISIBLE);
                et_paper_size.setVisibility(View.VISIBLE);
                spn_paper_typ.setVisibility(View.GONE);
            }
        });

        // Opens a chooser for any image. The picked file comes back to onActivityResult with
        // request code PICK_FROM_GALLARY.
        btn_sel_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                Intent chooser = Intent.createChooser(intent,"Choose a Picture");
                startActivityForResult(chooser, PICK_FROM_GALLARY);
            }
        });
        chk_cancel_dish = (CheckBox)findViewById(R.id.chk_cancel_dish);
        chk_bill_print = (CheckBox)findViewById(R.id.chk_bill_print);
        chk_cust_name = (CheckBox)findViewById(R.id.chk_cust_name);
        chk_large_head = (CheckBox)findViewById(R.id.chk_large_head);
        chk_large_all = (CheckBox)findViewById(R.id.chk_large_all);
        chk_bill_print_msg = (CheckBox)findViewById(R.id.chk_bill_print_msg);
        chk_cash_d =(CheckBox) findViewById(R.id.chk_cash_d);
        // The tag is parsed to an int and turned back into text, so "05" becomes "5", and a
        // non-numeric tag throws NumberFormatException. Types 1, 3 and 6 use a picked device
        // address, types 4 and 5 use an IP and port, and any other type hides both.
        spn_bill_print_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int id_s = Integer.parseInt(((StringWithTag) parent.getItemAtPosition(position)).tag.toString());
                bill_printer_type_id = Integer.toString(id_s);
                Log.d("spn_Id", bill_printer_type_id);
                if(bill_printer_type_id.equals("1") || bill_printer_type_id.equals("3") || bill_printer_type_id.equals("6")){
                    btn_sel_dev.setVisibility(View.VISIBLE);
                    lay_printer_address.setVisibility(View.VISIBLE);
                    lay_ip_port.setVisibility(View.GONE);
                }else if(bill_printer_type_id.equals("4") || bill_printer_type_id.equals("5")){

                    lay_ip_port.setVisibility(View.VISIBLE);
                    lay_printer_address.setVisibility(View.GONE);
                    et_paper_size.setVisibility(View.GONE);
                    spn_paper_typ.setVisibility(View.VISIBLE);
                }else{
                    lay_ip_port.setVisibility(View.GONE);
                    btn_sel_dev.setVisibility(View.GONE);
                    lay_printer_address.setVisibility(View.GONE);
                    et_paper_size.setVisibility(View.GONE);
                    spn_paper_typ.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        // Restores the address that the device dialog saved under "printer_addr"; it is blank if
        // none was ever picked.
        String get_addr = splash.loginPreferences.getString("printer_addr","");
        txt_printer_address.setText(get_addr);
        // Type "6" opens the USB device screen. Every other type clears the shown address first
        // and starts the Bluetooth flow, so the field stays blank until a device is chosen.
        btn_sel_dev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bill_printer_type_id.equals("6")) {
                    Intent i_usb = new Intent(bill_print_settings.this, usb_serial_device_selection.class);
                    startActivity(i_usb);
                }else{
                    txt_printer_address.setText("");
                    setBluetooth();
                }
            }
        });

        et_bill_print_qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_bill_print_qty.requestFocus();
                et_bill_print_qty.selectAll();
            }
        });
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                service = new HTTPURLConnection();
                // The hotel and user ids are read again at each submit and kept in fields for
                // save_selection to post.
                hotel_id = splash.loginPreferences.getString("hotel_id","");
                user_id = splash.loginPreferences.getString("login_id","");
                if(chk_bill_print.isChecked()){
                    str_bill_print = "1";
                }else{
                    str_bill_print = "0";
                }
                if(chk_cust_name.isChecked()){
                    cust_name_print = "1";
                }else{
                    cust_name_print = "0";
                }
                if(chk_large_head.isChecked()){
                    large_header = "1";
                }else{
                    large_header = "0";
                }
                if(chk_large_all.isChecked()){
                    large_all = "1";
                }else{
                    large_all = "0";
                }

                if(chk_print_logo.isChecked()){
                    print_logo = "1";
                }else{
                    print_logo = "0";
                }

                str_bill_print_qty = et_bill_print_qty.getText().toString().trim();

                // "3 inch" maps to paper size "1", and any other spinner item maps to "2". This
                // mirrors the loading side, where "1" selects spinner position 0.
                if(spn_paper_typ.getSelectedItem().toString().equals("3 inch")){
                    str_paper_size_id = "1";
                } else {
                    str_paper_size_id = "2";
                }


                if(chk_cancel_dish.isChecked()){
                    str_cancel_dish_print = "1";
                }else{
                    str_cancel_dish_print = "0";
                }

                if(chk_bill_print_msg.isChecked()){
                    str_bill_print_msg = "1";
                }else{
                    str_bill_print_msg = "0";
                }


                // A blank or non-numeric copies value leaves the count at 0, so the first check
                // below rejects it when bill printing is on. For example, "2" parses to 2.0 and
                // passes, while "abc" stays 0 and is rejected.
                float bill_print_qty_num = 0;

                try{
                    bill_print_qty_num = Float.parseFloat(str_bill_print_qty);
                }catch (Exception e){

                }

                if(rbt_image_print.isChecked()){
                    str_print_type = "1";
                }else{
                    str_print_type = "0";
                }

                str_ip_address = et_ip_addr.getText().toString().trim();
                str_port = et_port.getText().toString().trim();

                if(chk_cash_d.isChecked()){
                    str_cash_d = "1";
                }else{
                    str_cash_d = "0";
                }


                // The checks run in order: copies count, then a device address for types 1 and 6,
                // then IP and port for types 4 and 5. Only the first failure shows a toast, and
                // nothing is posted. The address check applies only when bill printing is checked,
                // but the IP and port checks apply either way.
                if(chk_bill_print.isChecked() && bill_print_qty_num == 0){
                    Toast toast = Toast.makeText(bill_print_settings.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter at least 1 BILL Print Copy");
                    toast.show();
                    et_bill_print_qty.requestFocus();

                }else if((bill_printer_type_id.equals("1") ||bill_printer_type_id.equals("6")) && txt_printer_address.getText().toString().trim().equals("") && chk_bill_print.isChecked()){
                    Toast toast = Toast.makeText(bill_print_settings.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Printer");
                    toast.show();
                }else if((bill_printer_type_id.equals("4") || bill_printer_type_id.equals("5"))){
                    if(et_ip_addr.getText().toString().trim().equals("")){
                        Toast toast = Toast.makeText(bill_print_settings.this, "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please Enter IP Address of Printer");
                        toast.show();
                        et_ip_addr.requestFocus();
                    }else if(et_port.getText().toString().trim().equals("")){
                        Toast toast = Toast.makeText(bill_print_settings.this, "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please Enter PORT Number");
                        toast.show();
                        et_port.requestFocus();
                    }else{
                        // A non-numeric width is stored as 0. The width is committed to
                        // preferences before the post starts, so it stays saved locally even if
                        // the server save fails.
                        int bill_width = 0;

                        try{
                            bill_width = Integer.parseInt(et_paper_size.getText().toString().trim());
                        }catch (Exception e){

                        }
                        splash.loginPrefsEditor.putInt("bill_wid",bill_width);
                        splash.loginPrefsEditor.commit();
                        new save_selection().execute();
                    }
                }else{
                    int bill_width = 0;

                    try{
                        bill_width = Integer.parseInt(et_paper_size.getText().toString().trim());
                    }catch (Exception e){

                    }
                    splash.loginPrefsEditor.putInt("bill_wid",bill_width);
                    splash.loginPrefsEditor.commit();
                    new save_selection().execute();
                }
            }
        });


        // Starts the printer-types request; the form is filled later, when that task finishes.
        get_app_spinners();


    }

    /**
     * If Bluetooth is off, this asks the user to enable it with request code 1. onActivityResult
     * does not handle that code, so the device list opens only on the next tap of the select
     * button.
     */
    public void setBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            this.startActivityForResult(enableBtIntent, 1);
        }else {
            showblueboothlist();
        }
    }

    /**
     * Starts discovery, then builds a dialog with two lists: paired devices in lv1 and discovered
     * devices in lv2. It registers myDevice for found-device and discovery-finished broadcasts and
     * fills the paired list last. A new receiver is created and registered each time the dialog
     * opens.
     */
    private void showblueboothlist() {
        if (!bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.startDiscovery();
        }
        dialogView = LayoutInflater.from(this).inflate(R.layout.printer_list,null);
        adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, deviceList_bonded);
        lv1 = (ListView) dialogView.findViewById(R.id.listView1);
        btn_scan=(Button)dialogView.findViewById(R.id.btn_scan);
        LLlayout = (LinearLayout)dialogView.findViewById(R.id.ll1);
        lv2 = (ListView)dialogView.findViewById(R.id.listView2);
        adapter2 = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,deviceList_found);
        lv1.setAdapter(adapter1);
        lv2.setAdapter(adapter2);
        dialog = new AlertDialog.Builder(this).setTitle("BLE").setView(dialogView).create();
        dialog.show(); //注册广播接收者，接收蓝牙发现讯息

        myDevice = new DeviceReceiver(deviceList_found,adapter2,lv2);
        IntentFilter intent = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        IntentFilter intent1 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(myDevice,intent);
        registerReceiver(myDevice, intent1);
        setDlistener();
        findAvalibleDevice();
    }

    /**
     * Picking from either list cancels any running discovery, takes the address from the end of
     * the entry, closes the dialog, and shows the address and saves it under "printer_addr". For
     * example, "Printer\n00:11:22:33:44:55" yields "00:11:22:33:44:55", and cutting at length-18
     * also drops the newline from the name.
     */
    private void setDlistener() {
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The scan button only reveals this layout; discovery itself already started when
                // the dialog opened.
                LLlayout.setVisibility(View.VISIBLE);
            }
        });
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                try {
                    if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
                        bluetoothAdapter.cancelDiscovery();
                    }
                    // The click position indexes the same list the adapter shows. An entry shorter
                    // than 18 characters throws in substring, the exception is caught and printed,
                    // and the dialog stays open.
                    String str = deviceList_bonded.get(position);
                    // entries are "name\naddress"; the MAC address is the last 17 characters
                    String address =str.substring(str.length() - 17);
                    String name = str.substring(0, str.length() - 18);
                    dialog.cancel();
                    mac = address;
                    txt_printer_address.setText(mac);
                    splash.loginPrefsEditor.putString("printer_addr",mac.trim());
                    splash.loginPrefsEditor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                try {
                    if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
                        bluetoothAdapter.cancelDiscovery();
                    }
                    String str = deviceList_found.get(position);
                    // entries are "name\naddress"; the MAC address is the last 17 characters
                    String address =str.substring(str.length() - 17);
                    String name = str.substring(0, str.length() - 18);
                    dialog.cancel();
                    mac = address;
                    txt_printer_address.setText(mac);
                    splash.loginPrefsEditor.putString("printer_addr",mac.trim());
                    splash.loginPrefsEditor.commit();
                    Log.i("TAG","mac="+mac);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds the paired-device list from the adapter's bonded devices as "name\naddress" lines.
     * When there are no paired devices, a single text line is shown in place of a device.
     */
    private void findAvalibleDevice() {
			/*获得已经配对的设备*/
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        deviceList_bonded.clear();
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            adapter1.notifyDataSetChanged();
        }
        // 将设备添加到list中
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                deviceList_bonded.add(device.getName() + "\n" + device.getAddress());
                adapter1.notifyDataSetChanged();
            }
        } else {
            deviceList_bonded.add("No can be matched to use bluetooth");
            adapter1.notifyDataSetChanged();
        }
    }

    /**
     * The hotel id goes in the query string, and the request is sent as a POST with no body.
     */
    public void get_app_spinners(){
        print_list.clear();
        String link = "";
        String hotel = splash.loginPreferences.getString("hotel_id", "");
        link = "http://"+splash.ip_address+"/get_all_printer_types_bill.php?hotel_id="+hotel;
        Log.d("catlist", link);
        new JsonReadTask_for_print_List().execute(link);

    }
    private class JsonReadTask_for_print_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Each request gets its own client, and the finally block shuts its connection manager
            // down even if the request throws.
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                // The body is kept in the jsonResult11 field rather than returned. If the request
                // throws, the field is left empty.
                jsonResult11 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult11 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult11 = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the lines without separators, which leaves JSON content unchanged. A read error
         * partway through returns whatever text was collected up to that point.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);

                }
            } catch (IOException e) {
            }
            return answer;
        }


        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, where the spinner and form widgets can be updated from the
            // stored response.
            ListDrwaer_for_print_list();
        }
    }

    /**
     * Parses the stored body. "result" holds the printer types and is required. "result2", read
     * with optJSONArray, holds the saved settings rows. An empty body from a failed request makes
     * the JSONObject constructor throw, which ends in the catch. Each saved row overwrites the
     * whole form, so when there are several rows the last one wins.
     */
    public void ListDrwaer_for_print_list() {
        try {
            JSONObject jsonObj = new JSONObject(jsonResult11);
            JSONArray printer_types = jsonObj.getJSONArray("result");
            JSONArray saved_settings = jsonObj.optJSONArray("result2");
            if(printer_types.length() != 0) {
                for (int i = 0; i < printer_types.length(); i++) {
                    JSONObject c = printer_types.getJSONObject(i);
                    printer_typid = c.optString("printer_typid");
                    printer_type_name = c.optString("printer_name");
                    print_list.add(new StringWithTag(printer_type_name, printer_typid, ""));
                }
                // ArrayAdapter shows each entry through its toString, and the saved printer is
                // later matched against that displayed text.
                adap = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item , print_list);
                spn_bill_print_type.setAdapter(adap);
            }
            if(saved_settings.length() != 0) {
                for (int i = 0; i < saved_settings.length(); i++) {
                    JSONObject c = saved_settings.getJSONObject(i);
                    sel_printer_typid = c.optString("PrinterName");
                    bill_print = c.optString("bill_print");
                    Paper_sizeid = c.optString("Paper_sizeid");
                    Cancel_dish_print = c.optString("Cancel_dish_print");
                    bill_print_qty = c.optString("bill_print_qty");
                    str_cust_name_print = c.optString("cust_name_print");
                    bill_print_msg = c.optString("BillPrint_message");
                    PrintType = c.optString("PrintType");
                    IPAddress = c.optString("IPAddress");
                    Port = c.optString("Port");
                    str_large_header = c.optString("large_header");
                    large_all_bill = c.optString("large_all_bill");
                    cash_d= c.optString("cash_d");
                    logoprint=c.optString("logoprint");

                    splash.loginPreferences.getString("hotel_id", "");


                    // Paper size "1" selects position 0, and any other value selects position 1.
                    // This relies on the spinner order matching the submit mapping of "3 inch" to
                    // "1".
                    if(Paper_sizeid.equals("1")){
                        spn_paper_typ.setSelection(0);
                    }else{
                        Log.d("paperid_else", Paper_sizeid);
                        spn_paper_typ.setSelection(1);
                    }


                    Log.d("sel_printer_typid", ""+adap.getCount());

                    // The saved row names the printer by its display name, not its id, so the name
                    // is matched against each adapter item's text after trimming. A match selects
                    // that item, which fires onItemSelected and sets bill_printer_type_id. With no
                    // match, the spinner keeps its current item.
                    for(int j = 0; j < adap.getCount(); j++){
                        Log.d("sel_adp", adap.getItem(j).toString() + sel_printer_typid);
                        if(sel_printer_typid.trim().equals(adap.getItem(j).toString().trim())){
                            spn_bill_print_type.setSelection(j);
                            break;
                        }
                    }

                    et_bill_print_qty.setText(bill_print_qty);
                    et_bill_print_qty.requestFocus();
                    et_bill_print_qty.selectAll();

                    et_ip_addr.setText(IPAddress);
                    et_port.setText(Port);
                    // For these flags, "1" checks the box and any other value, including a missing
                    // key that optString returns as "", unchecks it.
                    if(Cancel_dish_print.equals("1")){
                        chk_cancel_dish.setChecked(true);
                    }else{
                        chk_cancel_dish.setChecked(false);
                    }

                    if(bill_print.equals("1")) {
                        chk_bill_print.setChecked(true);
                    }else{
                        chk_bill_print.setChecked(false);
                    }

                    if(str_cust_name_print.equals("1")){
                        chk_cust_name.setChecked(true);
                    }else{
                        chk_cust_name.setChecked(false);
                    }



                    if(bill_print_msg.equals("1")){
                        chk_bill_print_msg.setChecked(true);
                    }else{
                        chk_bill_print_msg.setChecked(false);
                    }

                    if(str_large_header.equals("1")){
                        chk_large_head.setChecked(true);
                    }else{
                        chk_large_head.setChecked(false);
                    }

                    if(large_all_bill.equals("1")){
                        chk_large_all.setChecked(true);
                    }else{
                        chk_large_all.setChecked(false);
                    }
                    // PrintType "1" restores image mode with the width field; any other value
                    // restores text mode with the paper spinner.
                    if(PrintType.equals("1")){
                        rbt_image_print.setChecked(true);
                        rbt_text_print.setChecked(false);
                        spn_paper_typ.setVisibility(View.GONE);
                        et_paper_size.setVisibility(View.VISIBLE);
                    }else{
                        rbt_text_print.setChecked(true);
                        rbt_image_print.setChecked(false);
                        spn_paper_typ.setVisibility(View.VISIBLE);
                        et_paper_size.setVisibility(View.GONE);
                    }
                    // The cash_d and logoprint flags are inverted compared with those above: only
                    // "0" unchecks them, so a missing key leaves them checked.
                    if(cash_d.equals("0")){
                        chk_cash_d.setChecked(false);
                    }else{
                        chk_cash_d.setChecked(true);
                    }
                    if(logoprint.equals("0")){
                        chk_print_logo.setChecked(false);
                    }else{
                        chk_print_logo.setChecked(true);
                    }
                }
            }
        } catch (JSONException e) {
            // without the printer types and saved settings, a submit would post a blank form
            Toast.makeText(bill_print_settings.this, "Unable to load printer settings", Toast.LENGTH_LONG).show();
            finish();
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful image pick. The decoded bitmap is used for the preview, and
        // the chosen file's raw bytes are copied unchanged to DCIM/pos/print_logo.png, replacing
        // any earlier logo. The .png name is used whatever the source format is.
        if (requestCode == PICK_FROM_GALLARY){
            if (resultCode == Activity.RESULT_OK) {
                Uri selectedImageUri = data.getData();
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                    img_logo.setImageBitmap(bitmap);
                    InputStream in= getContentResolver().openInputStream(selectedImageUri);
                    String download_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                            +"/pos/";
                    // mkdirs creates the pos folder if it is missing and does nothing if it
                    // already exists.
                    new File(download_path).mkdirs();
                    // the POS screen prints the logo from this file (frg_dash.loadImageFromStorage)
                    OutputStream out= new FileOutputStream(download_path + "print_logo.png");
                    byte[] buf = new byte[1024];
                    int len;
                    // Copies in 1 KB chunks and stops once read returns -1 at end of stream.
                    while ((len = in.read(buf)) > 0){
                        out.write(buf, 0, len);
                    }
                    in.close();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }
    /**
     * Posts the values that the submit handler collected into the activity fields. It must be
     * executed only after those fields are set, and the progress dialog cannot be cancelled while
     * the request runs.
     */
    public class save_selection extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog4 = new ProgressDialog(bill_print_settings.this);
            pDialog4.setMessage("Please Wait..");
            pDialog4.setCancelable(false);
            pDialog4.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<String, String>();
            postDataParams.put("hotel_id",hotel_id);
            postDataParams.put("user_id", user_id);
            postDataParams.put("bill_print",str_bill_print);
            postDataParams.put("bill_printer_type_id", bill_printer_type_id);
            postDataParams.put("bill_print_qty", str_bill_print_qty);
            postDataParams.put("paper_size_id", str_paper_size_id);
            postDataParams.put("cancel_dish_print",str_cancel_dish_print);
            postDataParams.put("cust_name_print",cust_name_print);
            postDataParams.put("bill_print_msg",str_bill_print_msg);
            postDataParams.put("print_type",str_print_type);
            postDataParams.put("ip_address",str_ip_address);
            postDataParams.put("port",str_port);
            postDataParams.put("large_header",large_header);
            postDataParams.put("large_all",large_all);
            postDataParams.put("str_cash_d",str_cash_d);
            postDataParams.put("print_logo",print_logo);
            // The response is URL-decoded before it is parsed as JSON. If decoding or parsing
            // fails, success keeps whatever value it held before this run.
            response = service.ServerData(path4,postDataParams);
            try {
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                success = json.getInt("success");
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog4.isShowing())
                pDialog4.dismiss();
            // A result of 1 or 2 opens the home screen with frg_flag "No" and closes this one. Any
            // other value shows a toast and leaves the form in place so the user can submit again.
            if(success == 1 || success == 2){
                Toast.makeText(bill_print_settings.this, "Saved Successfully", Toast.LENGTH_LONG).show();
                Intent inte = new Intent(bill_print_settings.this, home.class);
                inte.putExtra("frg_flag", "No");
                startActivity(inte);
                finish();
            }else{
                Toast.makeText(bill_print_settings.this, "Unable to Connect", Toast.LENGTH_LONG).show();
            }
        }
    }
}
