class TcpipParameters {
	
	private String DevIp;
	private int DevPort;
	private String SendMes;
	
	public TcpipParameters() {
		// Defaults used when no properties file is given; the message is a hex string that is sent
		// as bytes.
		this("192.168.1.200", 50000, "024754444D03");
	}
	/**
	 * Construct with the given device IP, port and send message
	 */
	public TcpipParameters(String dip, int dporti,String smes) {
		DevIp = dip;
		DevPort = dporti;
		SendMes = smes;
	}

	/**
	 * Set the device IP address string 
	 */
	public void setDevIp (String ip) {
		 DevIp = ip;
	}
	
	/**
	 * Get the Device IP address string
	 */
	public String getDevIp()	{
		return (DevIp);
	}
	
	
	/**
	 * Set the Device Port integer
	 */
	public void setDevPort(int port) {
		DevPort = port;
	}

	/**
	 * Set the Device Port Integer from a string
	 */
	public void setDevPort(String port) {
		// Throws NumberFormatException on empty or non-numeric text; the value is not
		// range-checked against valid ports.
		DevPort = Integer.parseInt(port);
	}


	/**
	 * Get the Device Port integer
	 */
	public int getDevPort() {
		return(DevPort);
	}
	
	/**
	 * Get the Device Port as a string
	 */
	public String getDevPortString() {
		return(Integer.toString(DevPort));
	}


	/**
	 * Set the Send Message Data
	 */
	public void setSendMes (String data) {
		 SendMes = data;
	}
	
	/**
	 * Get the Send Message Data
	 */
	public String getSendMes()	{
		return (SendMes);
	}
	

	
}
