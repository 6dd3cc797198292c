import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class OYAKICHK extends Frame implements ActionListener {
	
	final int HEIGHT = 450;
	final int WIDTH = 410;
	private MenuBar	mb;
	private Menu fileMenu;
	private MenuItem exitItem;
	private Button sendButton;
	private Panel buttonPanel;
	private Panel messagePanel;
	private TextArea messageAreaOut;
	private TextArea messageAreaIn;
	private ConfigurationPanel configurationPanel;
	private TcpipParameters parameters;
	private DoTCPSocket  SockDev;
	private Properties props = null;

	/**
	 * The MAIN method that runs everything 
	 */
	public static void main(String[] args) {
		if ( args.length > 0 && (args[0].equals("-h") || args[0].equals("-help")) )
		{
			System.out.println("usage: java OYAKICHK");
			System.exit(1);
		}
		OYAKICHK app = new OYAKICHK(args);
		app.setVisible(true);
		app.repaint();
	}

	public OYAKICHK(String[] args) {
			  	super("OYAKICHK by Java");
				parameters = new TcpipParameters();
				addWindowListener(new CloseHandler(this));

				mb = new MenuBar();
				fileMenu = new Menu("File");

				exitItem = new MenuItem("Exit");
				exitItem.addActionListener(this);
				fileMenu.add(exitItem);
				
				mb.add(fileMenu);
				setMenuBar(mb);

				/* Message Area on the center */
				messagePanel = new Panel();
				// The upper area logs sent data and errors, the lower read-only area logs replies.
				messagePanel.setLayout(new GridLayout(2,1));
				messageAreaOut = new TextArea();
				messagePanel.add(messageAreaOut);
				messageAreaIn = new TextArea();
				messageAreaIn.setEditable(false);
				messagePanel.add(messageAreaIn);
				add(messagePanel, BorderLayout.CENTER);
				/* Panel for configuration and buttons on the bottom */
				configurationPanel = new ConfigurationPanel(this);
				
				buttonPanel = new Panel();
				sendButton = new Button("SendCommand");
				sendButton.addActionListener(this);
				buttonPanel.add(sendButton);

				/* Put the Configuration and Button panels on the BorderLayout.SOUTH */
				/* Using a GridBagLayout helps preserve the sizes by centering  */
				
				Panel bottom = new Panel();
				GridBagLayout gbb = new GridBagLayout();
				GridBagConstraints gbc = new GridBagConstraints();
				bottom.setLayout(gbb);

				gbc.gridwidth = GridBagConstraints.REMAINDER;
				gbb.setConstraints(configurationPanel, gbc);
				gbc.weightx = 1.0;
				bottom.add(configurationPanel);
				gbb.setConstraints(buttonPanel, gbc);
				bottom.add(buttonPanel);
				add(bottom, BorderLayout.SOUTH);

		         // Arguments must be parsed before the socket object is built so it starts with
		         // values from the properties file.
		         parseArgs(args);
		        SockDev = new DoTCPSocket(parameters.getDevIp(), parameters.getDevPort(),
									       parameters.getSendMes(),messageAreaOut, messageAreaIn);
		         // The panel was created from default parameters, so it is refreshed after any
		         // file values are loaded.
		         setConfigurationPanel();
		         /* Centre on screen */
		         Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
				 setLocation(d.width/2 - WIDTH/2 , d.height /2 - HEIGHT/2); // center
				 setSize(WIDTH, HEIGHT);
	}

	/**
	 * Set the fields on the configuration panel 
	 */
	public void setConfigurationPanel() {
		  configurationPanel.setConfigurationPanel();
		  }

	/**
	 * Implement the actions from the Menu or Buttons.
	 */
	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		// No return follows, so the command is also compared against "SendCommand"; harmless
		// because shutdown exits.
		if (actionCommand.equals("Exit")) shutdown();
 		// The exchange runs on the event thread, so the window stays unresponsive until connect,
 		// send and read finish or time out.
 		if (actionCommand.equals("SendCommand")) {
		  sendButton.setEnabled(false);
		  Cursor curs = getCursor();
		  setNewCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		  try {
			  // Panel text is copied into the parameters first; a non-numeric port makes parseInt
			  // throw before the send, and the catch below only prints it.
			  configurationPanel.setParameters();
			  // The same socket object is reused for every send, with its target refreshed from
			  // the current fields.
			  SockDev.IpSet(parameters.getDevIp(), parameters.getDevPort(),
							parameters.getSendMes());
			  SockDev.run();
   		}  catch (Exception e1) {
		  	System.err.println(e1);
		  }
		  
		  // Button and cursor are restored even when the exchange failed, because exceptions are
		  // caught above.
		  sendButton.setEnabled(true);
		  setNewCursor(curs);

	  }
	}
	/**
	 * Set the cursors on the main frame and the message areas.
	 */
	private void setNewCursor(Cursor c) {
		
		setCursor(c);
		messageAreaIn.setCursor(c);
		messageAreaOut.setCursor(c);
	}

	private void shutdown() {
		System.exit(1);
	}

	/**
	 * Only the first argument is used, as the path of a properties file with DevIp, DevPort and
	 * SendMes keys. If the file is missing or unreadable the defaults stay.
	 */
	private void parseArgs(String args[]) {
		/* First parse any command line arguments */
		if (args.length <1) return;
		File tst = new File(args[0]);
		
		if (!tst.exists()) {
			// maybe is a relative path to the current dir, so prepend user.dir
			tst = new File(System.getProperty("user.dir") + 
				System.getProperty("path.separator") +
				args[0]);
		}
		if (tst.exists())  {
			
			try {
				FileInputStream fis = new FileInputStream(tst);
				props = new Properties();
				try { props.load(fis); } finally { fis.close(); }
				loadParams();
				return;
			} catch (IOException ioe) {
				//donothing
			}
		} 
	
	}

	private void loadParams() {


		parameters.setDevIp(props.getProperty("DevIp"));
		// A missing DevPort key keeps the current port.
		parameters.setDevPort(props.getProperty("DevPort", parameters.getDevPortString()));
		parameters.setSendMes(props.getProperty("SendMes"));
		setConfigurationPanel();
	
	}


	/*
	 * Innerclass ConfigurationPanel handles the layout and set/get of all 
	 * the information on the TCP/IP parameters panel  
	 */
	class ConfigurationPanel extends Panel implements ItemListener {
		
		private Frame parent;
		private Label DevIpLabel;
		private TextField txtDevIp;
		private Label DevPortLabel;
		private TextField txtDevPort;
		private Label SendMesLabel;
		private TextField txtSendMes;

		public ConfigurationPanel(Frame parent) {
		    this.parent = parent;
		    // Three rows of label and field pairs: IP, port and message.
		    setLayout(new GridLayout(3,2));
		    
		    DevIpLabel = new Label("Device IP:", Label.LEFT);
		    add(DevIpLabel);
		    // Fields read the shared outer parameters object, so it must exist before this panel
		    // is built.
		    txtDevIp = new TextField(parameters.getDevIp());
		    add(txtDevIp);
		    
		    DevPortLabel = new Label("Device Port:",Label.LEFT);
		    add(DevPortLabel);
		    txtDevPort = new TextField(parameters.getDevPortString());
		    add(txtDevPort);
		    
		    SendMesLabel = new Label("Send Text:", Label.LEFT);
		    add(SendMesLabel);
		    txtSendMes = new TextField(parameters.getSendMes());
		    add(txtSendMes);

		}

		/**
		 * Set the fields on the main Frame from the Parameters object
		 */
		public void setConfigurationPanel() {
			txtDevIp.setText(parameters.getDevIp());
			txtDevPort.setText(parameters.getDevPortString());
			txtSendMes.setText(parameters.getSendMes());
		}

		/**
		 * Get the fields from the configuration panel and set
		 * the Parameters object 
		 */
		public void setParameters() {
			parameters.setDevIp(txtDevIp.getText());
			parameters.setDevPort(txtDevPort.getText());
			parameters.setSendMes(txtSendMes.getText());
		}

		/**
		 * No item events are handled
		 */
		public void itemStateChanged(ItemEvent e) {
			
		}

	}
	
	/**
	 * Handle quit event
	 */
	class CloseHandler extends WindowAdapter {
		OYAKICHK owner;

		public CloseHandler(OYAKICHK owner) {
			this.owner = owner;
		}
		public void windowClosing(WindowEvent e) {
			owner.shutdown();
		} 
	}
	

	
}
