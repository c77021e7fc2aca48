/*
 * Keeps one TCP connection to a given host and port for an MLink activity. The constructor starts
 * a background thread that connects, stores the socket and its buffered streams in fields, then
 * loops, handing each chunk of received bytes to the activity's callback as MYData with code 0.
 * socketTcpSendData writes on the caller's thread through the same output stream, and does nothing
 * until the thread has set the socket. The loop ends when socketTcpClose or onPluginDestroy closes
 * the socket, when the peer closes, or when a read fails.
 */
package com.LansaLix.plugins.MLSocket;

import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLData.MYData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class MYSocketTcp implements MLPlugin{

	public MYSocketTcp(String name, int port, final MLinkBaseActivity mctx){
		mDstName = name;
		mDstPort = port;
		mThread = new Thread(new Runnable(){

			@Override
			public void run() {
				// connect and poll off the UI thread
				try {
					socket=new Socket(mDstName, mDstPort);
					in=new BufferedInputStream( socket.getInputStream());
					out=new BufferedOutputStream(socket.getOutputStream());
					
				} catch (UnknownHostException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// If the connect failed, socket stays null, so the thread ends here and the send
				// and status methods treat the plugin as not connected.
				if (socket==null) {
					return;
				}
				while(!socket.isClosed()){
					if (!socket.isClosed()&&socket.isConnected()) {
						if (!socket.isInputShutdown()&&!socket.isOutputShutdown()) {
							try {
								// The one-byte mark lets the blocking read wait for data without
								// losing it, since reset puts that byte back: after 5 bytes
								// arrive, read takes one, reset returns it, and available reports
								// at least 5, which all go out in one MYData.
								in.mark(1);
								if (in.read()<0) // wait for data; -1: the peer has closed
									break;
								in.reset();
								int num=in.available();
								if (num>0) {
									byte[] buf=new byte[num];
									in.read(buf);
									MYData data = new MYData(buf);
									mctx.callback(MYSocketTcp.this,0, new Object[]{data});
								}
							} catch (IOException e) {
								e.printStackTrace();
								break;
							}
						}
					}
				}
			}
			
		});
		mThread.start();
	}
	public void socketTcpSendData(MYData data){
		if (socket!=null) {
			if ((socket.isConnected()&&!socket.isOutputShutdown())) {
				try {
					out.write(data.getBytes());
					out.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	/**
	 * Before the thread has created the socket, both status methods report false.
	 */
	public boolean socketTcpIsConnected(){
		return socket==null?false:socket.isConnected();
	}
	
	public boolean socketTcpIsClosed(){
		return socket==null?false:socket.isClosed();
	}
	public void socketTcpClose(){
		try {
			if (socket!=null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	private Socket socket=null;
	private BufferedInputStream in;
	private BufferedOutputStream out;
	private String mDstName;
	private int mDstPort;
	private Thread mThread;
	
	@Override
	public int hashcode(){
		return hashCode();
	}
	@Override
	public void onPluginPause() {
		
	}
	@Override
	public void onPluginResume() {
		
	}
	@Override
	public void onPluginStart() {
		
	}
	@Override
	public void onPluginCreate() {
		
	}
	@Override
	public void onPluginDestroy() {
		socketTcpClose();
	}
}
