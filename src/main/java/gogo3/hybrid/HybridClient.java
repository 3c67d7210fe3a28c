/*
 * Sends one request to the search server and collects its reply on a background thread. A caller
 * stores the request bytes with write and then starts the thread. run resolves the host from
 * HybridResources.getUrlInfo and getPortInfo, connects with a 15-second timeout, writes and
 * flushes the bytes, reads until the server closes the stream, and hands the reply to the
 * HybridProcessor. getResult returns 0 until run has stored the processor's int, so callers read
 * it after the thread ends.
 */
package gogo3.hybrid;

import com.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class HybridClient extends Thread{
	private BufferedInputStream bis;
	private BufferedOutputStream bos;
	private byte[] writeBuffer;
	private HybridProcessor processor = null;
	private int response = 0;

	public HybridClient() {
		this(new HybridProcessor());
	}
	
	public HybridClient(HybridProcessor processor) {
		super();
		this.processor = processor;
	}

	/**
	 * Only keeps the reference and sends nothing; run writes it after connecting, so this must be
	 * called before start.
	 */
	public void write(byte[] buffer) {
		LogUtil.logServer("[ConnectedThread] write");
		this.writeBuffer = buffer;
	}
	
	@Override
	public void run() {
		try {
			InetAddress sAddress = InetAddress.getByName(HybridResources.getUrlInfo());
					
			LogUtil.logHighMessage("IP = " + HybridResources.getIpInfo() + ", PORT = " + HybridResources.getPortInfo());
			InetSocketAddress remoteSocketAddress = new InetSocketAddress(sAddress, HybridResources.getPortInfo());
				
			Socket socket = new Socket();
			try{
				socket.connect(remoteSocketAddress, HybridResources.SERVER_TIME_OUT);
				// A read that waits more than 15000 ms throws SocketTimeoutException, an
				// IOException caught below, and response is left unset.
				socket.setSoTimeout(15000);
				
				if(socket.isConnected()) {
					LogUtil.logMethod("start Server : CONNECTED");
				} 
				
				else{
					LogUtil.logMethod("start Server : UN-CONNECTED");
				}

				bis = new BufferedInputStream(socket.getInputStream());
				bos = new BufferedOutputStream(socket.getOutputStream());
				
				synchronized(this) {
					try {
						if(bos != null) {
							bos.write(writeBuffer);
							bos.flush();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			
				ByteArrayOutputStream baos=new ByteArrayOutputStream(HybridResources.INPUT_BUFFER_SIZE);

				// read the whole response until the server closes the stream
				int read = -1;
				while (((read = bis.read()) != -1) && !isInterrupted()) {
					baos.write((byte) read);
				}
				
				// An empty reply skips the processor, so getResult stays 0.
				if (baos.size() > 0) {
					response = processor.receiveHybridDataProcessor(baos.toByteArray());
				}
				
			} 
			
			catch(IOException e) {
				e.printStackTrace();
			}
			finally {
				try {
					if(null != socket && !socket.isClosed()) {
						socket.close();
					}
					if(null != bis) {
						bis.close();
						bis = null;
					}
					if(null != bos) {
						bos.close();
						bos = null;
					}
				}
				catch (IOException e) {
					e.printStackTrace();
				}
					
			}
		} 
		catch(UnknownHostException e) {
			e.printStackTrace();
		}
	}
	
	public int getResult() {
		return response;
	}

}
