/*
 * Network diagnostic screen. onCreate lists the carrier and connection type, plus Wi-Fi details
 * when on Wi-Fi, then starts two AsyncTasks that each ping a host in the background. If its ping
 * completes, a task starts two checks: a Volley GET and a plain HttpURLConnection GET, or two
 * image downloads. If the ping fails, it adds 2 to the counter instead. Every result becomes a row
 * in the shared list, is appended to mStringBuffer and is pushed to the adapter on the main
 * thread. Each finished check bumps task, and when it reaches 4, dotask scrolls to the end, hides
 * the empty view and shows a completion toast.
 */
package com.ralvador.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.ImageRequest;
import com.android.volley.request.StringRequest;
import com.ralvador.news.adapter.NetWorkAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.AppUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class NetWorkStatusActivity extends BaseActivity {
    static final String SERVER_PATH = "https://api.sports-feed.example/";
    NetWorkAdapter adapter;
    List<String> list;
    ListView lv;
    StringBuffer mStringBuffer;
    Handler mHandler;
    /**
     * Progress counter for the four checks. It is bumped on the main thread only: by the Volley
     * callbacks, and by what the ping tasks and the plain thread post. dotask() reacts only when it
     * is exactly 4.
     */
    int task;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_work_status);
        init();
        // The carrier row comes first. Mobile is tested before Wi-Fi, so with both connected no
        // Wi-Fi details are listed. With neither connected only a toast appears, and both ping
        // tasks still start.
        list.add(getProvidersName(this));
        ConnectivityManager conMan = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNetworkInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetworkInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected()){
            list.add("网络连接:" + AppUtils.getNetworkTypeDesc(this));
        }else if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()){
            list.add("网络连接:WIFI");
            list.addAll(getWifiInfo());
        }else{
            AppUtils.showToast(this,"请先连接网络");
        }
        adapter.setList(list);
        // Each task pings its host off the main thread. It then either starts its two checks or
        // posts a +2 to task.
        PingApiTask t1 = new PingApiTask();
        t1.execute("api.sports-feed.example");
        PingImgApiTask t2 = new PingImgApiTask();
        t2.execute("api.img.sports-feed.example");
    }

    private void init(){
        lv = (ListView) findViewById(R.id.listview);
        mStringBuffer = new StringBuffer();
        list = new ArrayList<>();
        adapter = new NetWorkAdapter(this,list);
        lv.setAdapter(adapter);
        mHandler = new Handler();
    }


    /**
     * Builds Wi-Fi detail rows. The IP and DNS values arrive as ints and are rendered as dotted
     * addresses by Formatter.formatIpAddress.
     */
    private List<String> getWifiInfo(){
        WifiManager wifi = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifi.getConnectionInfo();
        DhcpInfo dhcp = wifi.getDhcpInfo();
        
        List<String> info = new ArrayList<>();
        info.add("SSID:  " + wifiInfo.getSSID());
        info.add("MAC:  " + wifiInfo.getMacAddress());
        info.add("Speed:  " + wifiInfo.getLinkSpeed() + " Mbps");
        info.add("IP:  " + Formatter.formatIpAddress(dhcp.ipAddress));
        info.add("DNS 1:  " + Formatter.formatIpAddress(dhcp.dns1));
        info.add("DNS 2:  " + Formatter.formatIpAddress(dhcp.dns2));
        
        return info;
    }

    /**
     * Runs the system ping with five probes, waits for it to exit, reads all of its stdout and
     * posts the joined text as one row. It returns true whenever the command ran and its output
     * was read, whatever the ping reported. Only an exception, such as a failed exec, returns
     * false. The process is destroyed in every case.
     */
    public boolean ping(String ipAddress) {
        StringBuffer info = new StringBuffer();
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("/system/bin/ping -c 5 "
                    + ipAddress);
            p.waitFor();

            BufferedReader buf = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String str;
            while ((str = buf.readLine()) != null) {
                str += "\r\n";
                info.append(str);
            }
            buf.close();
            final String text = info.toString();
            // Posted to the handler because ping runs on an AsyncTask worker, while the list and
            // adapter belong to the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    list.add(text);
                    adapter.setList(list);
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
        return false;
    }

    public void requestNews(){

        // Check 1: a GET through Volley. Success and failure each add a row and count as one
        // finished check.
        String url =  "https://api.sports-feed.example/tabs_static/2/android/1.json";
        // method 0 = GET
        StringRequest req = new StringRequest(0, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        list.add("请求接口1:success");
                        adapter.setList(list);
                        mStringBuffer.append("请求接口1:success");
                        task++;
                        dotask();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String message;
                        ErrorEntity errorEntity = AppUtils.getErrorEntity(error);
                        if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                            message = errorEntity.getMessage();
                        } else {
                            message = getString(R.string.request_message_fail);
                        }
                        list.add("请求接口1:  " + message);
                        adapter.setList(list);
                        mStringBuffer.append("请求接口1:  " + message);
                        task++;
                        dotask();
                    }
                });
        addRequest(req);
    }

    public void requestNewsByHttp(){
        // Check 2 fetches the same URL through a raw HttpURLConnection on its own thread, because
        // HTTPGet blocks. The result is posted back to the main thread before task is bumped.
        new Thread(){
            @Override
            public void run() {
                super.run();
                // null when HTTPGet hit an exception, giving a row that ends in "null".
                final String result = HTTPGet("https://api.sports-feed.example/tabs_static/2/android/1.json");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        list.add("请求接口2:" + result);
                        adapter.setList(list);
                        mStringBuffer.append("请求接口2:" + result);
                        task++;
                        dotask();
                    }
                });
            }
        }.start();

    }

    public void dotask(){
        // Acts only on exactly 4, meaning two checks per ping task, either finished one by one or
        // added as 2 after a failed ping. For example, a failed image ping (+2) plus the Volley
        // and plain HTTP checks (+1, +1) reaches 4.
        if (task == 4){
            // may be called from a background thread, so touch the views on the main thread
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The list always holds at least the carrier row, so list.size()-1 is a valid
                    // position.
                    lv.smoothScrollToPosition(list.size()-1);
                    findViewById(R.id.empty).setVisibility(View.GONE);
                    AppUtils.showToast(NetWorkStatusActivity.this, "检测完成");
                }
            });
        }
    }

    /**
     * Fetches an image through Volley with 100 and 100 as the size arguments. It reports only
     * success or failure under the given label and never uses the bitmap.
     */
    public void requestImg(String url,final String tag){
        ImageRequest imageRequest = new ImageRequest(
                url,
                null,
                null,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        list.add(tag + "成功");
                        adapter.setList(list);
                        mStringBuffer.append(tag + "成功");
                        task++;
                        dotask();
                    }
                }, 100, 100, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String message;
                        ErrorEntity errorEntity = AppUtils.getErrorEntity(error);
                        if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                            message = errorEntity.getMessage();
                        } else {
                            message = getString(R.string.request_message_fail);
                        }
                        list.add(tag + "失败:" + message);
                        adapter.setList(list);
                        mStringBuffer.append(tag + "失败:" + message);
                        task++;
                        dotask();
                    }
                });
        addRequest(imageRequest);
    }

    /**
     * Matches the leading digits of the subscriber id against three carrier labels. A null id
     * returns a bare placeholder without the label prefix. An unmatched id, or any exception such
     * as a SecurityException when the permission is missing, leaves an empty name after the
     * prefix.
     */
    public String getProvidersName(Context context) {
        String ProvidersName = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            String IMSI = telephonyManager.getSubscriberId();
            if (IMSI == null)
                return "unkwon";
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002"))
                ProvidersName = "中国移动";
            else if (IMSI.startsWith("46001"))
                ProvidersName = "中国联通";
            else if (IMSI.startsWith("46003"))
                ProvidersName = "中国电信";
        } catch (Exception e) {
        }
        return "手机运营商:"+ProvidersName;
    }


    class PingApiTask extends AsyncTask<String,String,Boolean>{

        @Override
        protected Boolean doInBackground(String... params) {
            // On success both checks start from this worker thread. Their results come back
            // through Volley's callbacks and the handler post.
            boolean result = ping(params[0]);
            if (result){
                requestNews();
                requestNewsByHttp();
            }else{
                // A failed ping skips both checks but still posts 2 to task on the main thread, so
                // dotask can still reach 4.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        task+=2;
                        dotask();
                    }
                });
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);
            // Refreshes the adapter on the main thread once the background work returns.
            adapter.setList(list);
        }
    }

    class PingImgApiTask extends AsyncTask<String,String,Boolean>{
        @Override
        protected Boolean doInBackground(String[] params) {
            boolean result = ping(params[0]);
            if (result){
                requestImg("http://img.sports-feed.example/uploads9/allimg/160307/626-16030G35AC32.jpg","下载图片1");
                requestImg("https://images.sports-feed.example/app/avatar.png","下载图片2");
            }else{
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        task+=2;
                        dotask();
                    }
                });
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);
            adapter.setList(list);
        }
    }

    /**
     * Blocking GET with 5-second connect and read timeouts that reports only the status: "success"
     * for 200, otherwise a message carrying the code. An exception leaves the result null. It must
     * be called off the main thread.
     */
    public String HTTPGet(String path){
        String result = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(path);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setReadTimeout(5000);
            urlConnection.setConnectTimeout(5000);
            if (urlConnection.getResponseCode() == 200){
                result = "success";
            }else{
                result = "请求失败,错误码:" + urlConnection.getResponseCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }
}
