/*
 * Serializable RMI socket factory for both client and server sides that pins each socket to the
 * configured host and port, logging each creation.
 */
package com.renvavex.hydrocarbon.bond.rmi;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RMI socket factory 
 *
 */
public class RmiSocketFactory implements Serializable, RMIClientSocketFactory, RMIServerSocketFactory{
	private Logger log = LoggerFactory.getLogger(RmiSocketFactory.class);
	private static final long serialVersionUID = 5009149455880098225L;
	private String host;
	private int port;
	
	/**
	 * Every socket this factory makes goes to, or listens on, this host and port.
	 */
	public RmiSocketFactory(String host,int port){
		this.host=host;
		this.port=port;
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		log.info("create client socket {}:{}", this.host,this.port);
		return new Socket(this.host, this.port);
	}

	@Override
	public ServerSocket createServerSocket(int port) throws IOException {
		log.info("create server socket {}:{}", this.host,this.port);
		// A backlog of 0 leaves the queue length to ServerSocket's default; the requested port
		// argument is ignored here too.
		return new ServerSocket(this.port, 0, InetAddress.getByName(this.host));
	}

}
