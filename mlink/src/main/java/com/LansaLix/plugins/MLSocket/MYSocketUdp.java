/*
 * Binds a UDP socket to the given port and, from a background thread started in the constructor,
 * passes each received datagram to the activity's callback as MYData with code 0. The same port
 * number is also the destination port for socketUdpSendData, which resolves the host name again on
 * each send. If binding fails the constructor returns early, no thread starts and dataSocket stays
 * null, so sends are ignored. onPluginDestroy closes the socket, which ends the receive loop.
 */
package com.LansaLix.plugins.MLSocket;

import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLData.MYData;
import com.LansaLix.utils.MLLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class MYSocketUdp implements MLPlugin{
	private DatagramSocket ds=null; 
    private DatagramPacket dp=null;
    /**
     * Receive buffer; a datagram longer than its 1000 bytes is truncated.
     */
    private byte[] recvData=new byte[1000];
	public MYSocketUdp(String name, int port,final MLinkBaseActivity mctx) {
		mDstName = name;
		mDstPort = port;
		try {
			dataSocket = new DatagramSocket(mDstPort); 
			dataRecvPacket = new DatagramPacket(recvData, recvData.length);
			dataSocket.isConnected();
	        dataSocket.isClosed();
		} catch (SocketException e2) {
			e2.printStackTrace();
			return;
		}
		mThread = new Thread(new Runnable(){
			@Override
			public void run() {
				while (!dataSocket.isClosed())
				{
					try {
						// receive on the local port given as mDstPort
						dataSocket.receive(dataRecvPacket);
						String strMsg = new String(dataRecvPacket.getData()).trim();
						MLLog.i(dataRecvPacket.getAddress().getHostAddress().toString() + ":" + strMsg);
						// Only the received length is copied, so a 300-byte datagram gives a
						// 300-byte MYData rather than the whole 1000-byte buffer.
						MYData data = new MYData(java.util.Arrays.copyOf(recvData, dataRecvPacket.getLength()));
						mctx.callback(MYSocketUdp.this,0, new Object[]{data});
						
						// receive sets the packet's length to the size just received, so a new
						// packet restores the full 1000-byte capacity for the next datagram.
						recvData=new byte[1000];
						dataRecvPacket = new DatagramPacket(recvData, recvData.length);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
		mThread.start();
	}

	public void socketUdpSendData(MYData data){
		if (dataSocket==null) {
			return;
		}
		InetAddress address = null;
		try {
			address = InetAddress.getByName(mDstName);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return;
		}  
		byte[] datab=data.getBytes();
		DatagramPacket p = new DatagramPacket(datab, datab.length, address, mDstPort);  
	    try {
	    	dataSocket.send(p);
	    } catch (IOException e) {
			e.printStackTrace();
		}
	}
	private String mDstName;
	private int mDstPort;
	private Thread mThread;
	DatagramSocket dataSocket;
	DatagramPacket dataRecvPacket;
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
		if (dataSocket!=null) {
			dataSocket.close();
		}
	}
	
}
