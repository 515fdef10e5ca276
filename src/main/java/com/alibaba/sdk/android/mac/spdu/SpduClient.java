/*
 * Base client that follows the device's network type and system HTTP proxy. init stores a single
 * static application context, reads the proxy and network type, and registers a
 * NetworkChangeReceiver. On a network change that receiver starts refreshTask, which calls
 * onNetworkRefresh and so updateSystemProxy again. detectCurrentNetwork needs init to have run
 * first, because it reads the static context. All instances share one static EventDispatcher and
 * one ByteArrayPool.
 */
package com.alibaba.sdk.android.mac.spdu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;

import com.alibaba.sdk.android.mac.client.BaseClient;
import com.alibaba.sdk.android.mac.client.ClientRegistry;
import com.alibaba.sdk.android.mac.internal.spdy.SpdySettings;

import java.net.InetSocketAddress;

public class SpduClient extends BaseClient
{
    static final String TAG = "SPDU_SpduClient";

    /**
     * ICE_CREAM_SANDWICH and later read the proxy from system properties; older releases ask
     * android.net.Proxy using the context.
     */
    private static boolean supportsSystemProxy = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    private static Context appContext = null;
    public static EventDispatcher eventDispatcher;
    public static ByteArrayPool bufferPool;
    private BroadcastReceiver receiver;
    String currentNetwork;
    boolean isWifi = false;

    protected Runnable refreshTask = new NetworkRefreshTask(this);

    static {
    	SpduClient.eventDispatcher = new EventDispatcher();
    	// Caps the pool at twenty buffers' worth of bytes and starts it with five buffers.
    	SpduClient.bufferPool = new ByteArrayPool(SpdySettings.getBufferSize() * 20, 5, SpdySettings.getBufferSize());
    }
    
    public SpduClient()
    {
        ClientRegistry.register(2);
        setProtocol(2);
    }
    


    /**
     * Only ever sets isWifi to true; the receiver is what clears it when the network moves away
     * from Wi-Fi.
     */
    private void updateNetworkType()
    {
        currentNetwork = detectCurrentNetwork();
        if (currentNetwork.equalsIgnoreCase("WIFI")){
            isWifi = true;
        }
    }
    
    
    String detectCurrentNetwork()
    {
        String networkName;
        
        if (SpduClient.appContext == null){
            throw new IllegalStateException("Context can't be null");
        }
        
        ConnectivityManager conManager = (ConnectivityManager)SpduClient.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        
        // No active network, an unavailable one, or a null type name each map to the None_Network
        // marker.
        if(networkInfo != null && networkInfo.isAvailable()){
            networkName = networkInfo.getTypeName();
            SpduLog.debug(TAG, "[detectCurrentNetwork] - Network name:" + networkName + " subType name: " + networkInfo.getSubtypeName());
            if(networkName == null)
                networkName = "None_Network";
        } else {
            networkName = "None_Network";
        }
        return networkName;
    }
    
    
    
    public static Context getAppContext()
    {
        return SpduClient.appContext;
    }
    
    /**
     * The context is static, so the latest init call applies to every instance. Each call
     * registers a new receiver in place of this client's earlier one.
     */
    public void init(Context context)
    {
        if (context == null){
        	throw new IllegalArgumentException("Context == null");
        }
        if (receiver != null) {
            // Unregisters through the context stored by the earlier call, before that context is
            // replaced.
            SpduClient.appContext.unregisterReceiver(receiver);
        }
        SpduClient.appContext = context;

        // A process-wide property that makes the default ProxySelector use the system proxy
        // settings.
        System.setProperty("java.net.useSystemProxies", "true");
        this.updateSystemProxy();
        this.updateNetworkType();

        receiver = new NetworkChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        SpduClient.appContext.registerReceiver(receiver, filter);
    }
    
    protected void onNetworkRefresh(){
        this.updateSystemProxy();
    }
    
    public void updateSystemProxy()
    {
        try {
            String host = null;
            int port = -1;
            if (supportsSystemProxy) {
                host = System.getProperty("http.proxyHost");
                String portStr = System.getProperty("http.proxyPort");
                // A missing port property parses as -1, which leaves no proxy set; a non-numeric
                // port throws and is handled below.
                port = Integer.parseInt(portStr != null ? portStr : "-1");
            } else {
                host = Proxy.getHost(appContext);
                port = Proxy.getPort(appContext);
            }
            // For example, a host with port 8080 yields an HTTP proxy config at that host and
            // port, while a host without a port clears the proxy.
            if (host != null && port != -1){
                SpduLog.debug(TAG, "[updateSysProxy] - system http proxy: " + host + " port: " + port);
                this.setSysProxy(new ProxyConfig(ProxyType.HTTP, new InetSocketAddress(host, port), 0));
            } else {
                this.setSysProxy(null);
            }
        }
        catch (Exception e) {
            SpduLog.warn(TAG, "[updateSysProxy] - Invalid proxy address: " + e.getMessage());
            this.setSysProxy(null);
        }
    }
}
