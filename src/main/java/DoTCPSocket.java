/*
 * Sends one hex-encoded message over TCP and shows the reply in two text areas. IpSet sets the
 * address, port and hex text; run then opens the socket and uses inpdata to turn the hex into
 * bytes. It logs and writes those bytes, then reads a single reply. Each step appends a timestamp
 * and any error to messageAreaOut, and the reply goes to messageAreaIn.
 */
import java.awt.TextArea;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Date;

class DoTCPSocket {

	private Socket wrsocket;
	private TextArea messageAreaOut;
	private TextArea messageAreaIn;
	
	byte[] buff = new byte[1024];			//送信処理
	byte[] buff2 = new byte[1024];			//受信処理
	String[] sbuf = new String[1024];
	InputStream instr = null;
	OutputStream outstr = null;
	int iDataType = 1;
	int myId=1;
	String wip;
	String wData;
	int iport;
	int DebugNum;

	public DoTCPSocket(String ip1,int iport1,String wData1,TextArea messageAreaOut,TextArea messageAreaIn) {
		wip = ip1;
		iport = iport1;
		wData = wData1;
		this.messageAreaOut= messageAreaOut;
		this.messageAreaIn= messageAreaIn;
	}

	/**
	 * Only stores the target and payload for the next run; no connection is opened here.
	 */
	public void IpSet(String ip1,int iport1,String wData1) {
		wip = ip1;
		iport = iport1;
		wData = wData1;
	}


	public void run() {
		DebugNum=0;
		String snow;
		snow= new Date().toString();
		try {
			wrsocket=new Socket(wip,iport);
			// A read that waits more than 5 seconds throws SocketTimeoutException, which the read
			// block below reports as a read error.
			wrsocket.setSoTimeout(5000);
			instr = wrsocket.getInputStream();
			outstr = wrsocket.getOutputStream();
		}	catch (Exception e) {
			messageAreaOut.append(snow);
			messageAreaOut.append(" Socket Open Error ");
			messageAreaOut.append("\n"); 
			return;
		}
	
		DebugNum=0;
		try {
			buff = new byte[1024];

			buff = inpdata(wData);
			messageAreaOut.append(snow);
			messageAreaOut.append(" > ");
			messageAreaOut.append(new String(buff));
			messageAreaOut.append("\n"); 
			outstr.write(buff,0,buff.length);
		}
		catch (Exception e) {
			messageAreaOut.append(snow);
			messageAreaOut.append(" Socket Send Error");
			messageAreaOut.append("\n"); 
			try { wrsocket.close(); } catch (Exception e2) { System.err.println("closeErr:" + e2); }
			return;
		}
		snow= new Date().toString();
		try {
			buff2=new byte[1024];
			// One read call fills at most 1024 bytes and may return fewer; only the bytes read
			// are shown.
			int len = instr.read(buff2);
			messageAreaIn.append(snow);
			messageAreaIn.append(" < ");
			// read returns -1 at end of stream, which is clamped to an empty string.
			messageAreaIn.append(new String(buff2, 0, Math.max(len, 0)));
			messageAreaIn.append("\n"); 
		} 	catch (Exception e) {
			System.err.println("ResErr:" + e);
		    messageAreaOut.append(snow);
			messageAreaOut.append(" Socket Read Error ");
			messageAreaOut.append("\n"); 
		}
		try {
			// Closing a socket's input stream also closes the socket.
			instr.close();
		}	catch (Exception e){
			System.err.println("closeErr:" + e);
		    messageAreaOut.append(snow);
			messageAreaOut.append(" Socket Close Error ");
			messageAreaOut.append("\n"); 
		}
	}

	public  byte[] inpdata(String str1){
		int iBaiSu;
		// Each byte takes two hex characters, so a trailing odd character is dropped: "ABC" gives
		// one byte.
		iBaiSu= str1.length()/2;
		String[] iInData = new String[iBaiSu];
		byte[]	  outData = new byte[iBaiSu];
		int i=0,ii=0;
		String snow=new Date().toString();
		try {
			for(i=0;i < iBaiSu;i++){
				iInData[i]= str1.substring(i*2,i*2+2);
			}
			for(ii=0;ii < iBaiSu;ii++){
				// Base 16 parsing turns "0A1F" into {10, 31}.
				outData[ii]=(byte)Integer.parseInt(iInData[ii],16);		//String->BYTE
			}
		}
		catch (Exception e) {
			// On a bad pair, the bytes not yet parsed stay 0 and the array is still returned and
			// sent.
			System.err.println("inpdataErr:" + e + ":" + str1 + ":" + iBaiSu + ":" + i + ":" + ii );
			messageAreaOut.append(snow);
			messageAreaOut.append(" Socket Data Error");
			messageAreaOut.append("\n"); 
		}
		return(outData);
	}

}
