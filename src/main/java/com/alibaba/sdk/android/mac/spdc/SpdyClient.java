/*
 * Chooses how each URL is opened. While degraded it uses the platform's own URLConnection;
 * otherwise it records a timestamp and opens through one of the inherited connection modes.
 * Degradation holds while a system proxy is set, the force flag is on, or the static timer flag is
 * on. A burst of five recorded requests within 20 seconds sets the timer flag, and a
 * DegradationResetTask clears it later. On a network change the inherited proxy state is refreshed
 * first, then the client registry.
 */
package com.alibaba.sdk.android.mac.spdc;

import android.content.Context;

import com.alibaba.sdk.android.mac.client.ClientRegistry;
import com.alibaba.sdk.android.mac.core.SdkManager;
import com.alibaba.sdk.android.mac.internal.http.HttpConnectionImpl;
import com.alibaba.sdk.android.mac.spdu.SpduClient;
import com.alibaba.sdk.android.mac.spdu.SpduLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

public class SpdyClient extends SpduClient {

    private static final String TAG = "SPDU_SpdcClient";

    private static AtomicBoolean forceDegradation = new AtomicBoolean(
            false);
    /**
     * Static, so one burst degrades every SpdyClient instance until a reset task clears the flag.
     */
    static AtomicBoolean degradedByTimer = new AtomicBoolean(
            false);
    private static RunMode currentMode = RunMode.ONLINE;

    public static SdkManager instance = SdkManager.getInstance();
    private Context context;
    private static final Timer timer = new Timer(true);

    /**
     * The superclass constructor runs first, so registration with 2 happens before registration
     * with 8.
     */
    public SpdyClient() {
        ClientRegistry.register(8);
    }

    public static RunMode getCurrentMode() {

        return currentMode;
    }

    /**
     * 定制化网络连接请求支持
     *
     * 有系统代理或处于降级状态时，直接使用系统连接；
     * 短时间内建连较多时，降级30分钟并使用系统连接；
     * 白名单中端口为80的非https请求使用模式8的连接，其余使用http直连通道。
     */
    @Override
    public HttpURLConnection openConnection(URL anUrl) throws IOException {
        if(anUrl == null){
            throw new IllegalArgumentException("url == null");
        }

        int port = anUrl.getPort( )== -1? anUrl.getDefaultPort(): anUrl.getPort();
        HttpURLConnection con = null;
        //降级策略
        if(isDegraded()){
            SpduLog.debug(TAG, "[open] -  SysProxy?: "+getSysProxy()+" force degradation?: "+forceDegradation);
            con = (HttpURLConnection)anUrl.openConnection();
        }else if(isRequestBurst()){
            //检测短时间内建连较多，采取降级策略
            degradedByTimer.set(true);

            // 30*60*1000 = 1,800,000 ms. Each detected burst schedules another reset task on the
            // shared daemon timer.
            timer.schedule(new DegradationResetTask(this), 30*60*1000);
            con = (HttpURLConnection)anUrl.openConnection();
        }else{
            // Only non-degraded requests are recorded; the set holds each Long once, so two
            // requests in the same millisecond count as one.
            SpdcConfig.recentRequests.add(System.currentTimeMillis());
            if(!"https".equals(anUrl.getProtocol()) && port == 80 && SpdcConfig.whiteList.contains(anUrl.getHost())){
                con = openConnection(anUrl, 8);
                ((HttpConnectionImpl) con).prepare();
            }else{
                SpduLog.debug(TAG, "[open] -  inWhiteList?: "+SpdcConfig.whiteList.contains(anUrl.getHost()));
                SpduLog.debug(TAG, "[open] - via http mode: " + anUrl.toString() );
                con = openConnection(anUrl, 1);
            }
        }
        return con;
    }

    /**
     * Only the first non-null context is kept; later calls, even with null, return without effect,
     * so the superclass init runs once per instance.
     */
    @Override
    public synchronized void init(Context context) {
        // 只允许注册一次context
        if (this.context == null) {
            if(context == null) {
                throw new IllegalArgumentException("The application context can't be null!");
            }
            this.context = context;
            super.init(this.context);
        }

    }

    protected boolean isRequestBurst(){
        boolean burst = false;

        long currentTimeStamp = System.currentTimeMillis();
        //去除20秒之前的
        while(!SpdcConfig.recentRequests.isEmpty()
                && (Long) SpdcConfig.recentRequests.first() + 20*1000 < currentTimeStamp)
            SpdcConfig.recentRequests.pollFirst();

        // Checked after pruning: with entries at 0, 3, 6, 9 and 12 s, a check at 15 s keeps all
        // five and reports a burst; at 25 s the first two are dropped and three remain, so no
        // burst.
        if(SpdcConfig.recentRequests.size() >= 5){
            burst = true;
        }

        return burst;
    }

    @Override
    protected void onNetworkRefresh(){
        super.onNetworkRefresh();
        // Runs on the refresh thread after the superclass has re-read the system proxy; an
        // interrupt only cuts the ten-second wait short, and the registry refresh still follows.
        try {
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            //Ignore
        }
        ClientRegistry.refresh();
    }


    /**
     * Any one of the three conditions is enough; the timer flag is shared by all instances.
     */
    protected boolean isDegraded(){
        return getSysProxy() != null || forceDegradation.get() || SpdyClient.degradedByTimer.get();
    }
}
