package com.alibaba.sdk.android.mac.spdu;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Proxy.Type;

public class ProxyConfig {
	private ProxyType type;

	private InetSocketAddress address;

	private ProtocolMode mode;

	public ProxyConfig(ProxyType proxyType, InetSocketAddress addr, int flag) {
		this.type = ProxyType.DIRECT;
		this.address = new InetSocketAddress("0.0.0.0", 0);
		this.mode = ProtocolMode.HTTP;

		if (addr != null) {
			this.address = addr;
		}

		this.type = proxyType;
		// Flag bits choose the mode only for DIRECT, and bit 1 wins: flag 3 gives HTTP, 2 gives
		// SPDY and 0 gives DEFAULT; other types keep HTTP.
		if (this.type == ProxyType.DIRECT) {
			if ((flag & 1) != 0) {
				this.mode = ProtocolMode.HTTP;
			} else if ((flag & 2) != 0) {
				this.mode = ProtocolMode.SPDY;
			} else {
				this.mode = ProtocolMode.DEFAULT;
			}
		}
	}
	
	
	public ProxyConfig(Proxy proxy) {
        this.type = ProxyType.DIRECT;
        this.address = new InetSocketAddress("0.0.0.0", 0);
        this.mode = ProtocolMode.HTTP;
        
		// A DIRECT java.net.Proxy has no address, so the placeholder stays.
		if (proxy.address() != null) {
			this.address = (InetSocketAddress) proxy.address();
		}

		// Mode is never changed in this constructor, so it stays HTTP for every proxy type.
		if (proxy.type() == Type.DIRECT) {
			this.type = ProxyType.DIRECT;
			this.mode = ProtocolMode.HTTP;
		} else if (proxy.type() == Type.HTTP) {
			this.type = ProxyType.HTTP;
		} else if (proxy.type() == Type.SOCKS) {
			this.type = ProxyType.SOCKS;
		}

	}
	
	public ProtocolMode getProtocolType(){
	    return mode;
	}
	
	
	public static Proxy toProxy(ProxyConfig config) {
		Type type = Proxy.Type.DIRECT;		
		if (config.getType() == ProxyType.DIRECT) {
			type = Proxy.Type.DIRECT;
		} else if (config.getType() == ProxyType.HTTP) {
			type = Proxy.Type.HTTP;
		} else if (config.getType() == ProxyType.SOCKS) {
			type = Proxy.Type.SOCKS;
		}
		return new Proxy(type, config.address);
	}

	public void setType(ProxyType type) {
		this.type = type;
	}

	public void setAll(ProxyType type, ProtocolMode mode, InetSocketAddress addr) {
		this.type = type;
		this.mode = mode;
		this.address = addr;
	}

	public void setAddress(InetSocketAddress addr) {
		this.address = addr;
	}

	public ProxyType getType() {
		return type;
	}

	public InetSocketAddress getAddress() {
		return address;
	}
	
	
	public boolean isUsable() {
		if ((this.mode == ProtocolMode.DEFAULT) || (this.address.toString().equals("/0.0.0.0:0")))
			return false;
		return true;
	}

	
	/**
	 * HTTP configs built by the flag constructor always get HTTP mode, so only setAll can produce
	 * the HTTP-with-SPDY case.
	 */
	public boolean isSpdy(){
		return (type == ProxyType.DIRECT && mode == ProtocolMode.SPDY) || type == ProxyType.SPDY 
				|| (type == ProxyType.HTTP && mode == ProtocolMode.SPDY);
	}

	
	/**
	 * Mode is compared only for DIRECT: two HTTP configs at the same address are equal even if one
	 * has SPDY mode.
	 */
	@Override
	public boolean equals(Object o) {
		boolean ret = false;
		if (o instanceof ProxyConfig) {
			ProxyConfig other = (ProxyConfig) o;

			if ((this.type == other.type)
					&& ((this.type != ProxyType.DIRECT) || (this.mode == other.mode))
					&& (this.address.equals(other.address))) {
					ret = true;
				}
		}
		return ret;
	}
}
