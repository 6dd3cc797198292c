import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import org.junit.Test;

public class OYAKICHKTest {

	static ServerSocket server() throws Exception {
		return new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
	}

	/** The window as main() builds it, from a properties file pointing at the given port. */
	static OYAKICHK window(int port, String sendMes) throws Exception {
		return window("DevIp=127.0.0.1\nDevPort=" + port + "\nSendMes=" + sendMes + "\n");
	}

	static OYAKICHK window(String properties) throws Exception {
		File f = File.createTempFile("device", ".properties");
		f.deleteOnExit();
		try (FileWriter w = new FileWriter(f)) {
			w.write(properties);
		}
		return new OYAKICHK(new String[] {f.getPath()});
	}

	static <T> List<T> find(Container c, Class<T> type, List<T> found) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) found.add(type.cast(k));
			if (k instanceof Container) find((Container) k, type, found);
		}
		return found;
	}

	static String area(OYAKICHK w, int i) {
		return find(w, TextArea.class, new ArrayList<>()).get(i).getText();
	}

	static void send(OYAKICHK w) {
		w.actionPerformed(new ActionEvent(w, ActionEvent.ACTION_PERFORMED, "SendCommand"));
	}

	/** Accepts one connection, echoes what one read brings and returns those bytes. */
	static Future<byte[]> echoOnce(ServerSocket ss) {
		return Executors.newSingleThreadExecutor().submit(() -> {
			try (Socket s = ss.accept()) {
				byte[] b = new byte[1024];
				int n = s.getInputStream().read(b);
				s.getOutputStream().write(b, 0, n);
				return Arrays.copyOf(b, n);
			}
		});
	}

	@Test
	public void sendCommandSendsHexBytesAndLogsReply() throws Exception {
		try (ServerSocket ss = server()) {
			Future<byte[]> got = echoOnce(ss);
			OYAKICHK w = window(ss.getLocalPort(), "024754444D03");
			send(w);
			assertArrayEquals(new byte[] {0x02, 0x47, 0x54, 0x44, 0x4D, 0x03}, got.get());
			assertTrue(area(w, 0).contains(" > \u0002GTDM\u0003"));
			assertTrue(area(w, 1).contains(" < \u0002GTDM\u0003"));
			w.dispose();
		}
	}

	@Test
	public void helpPrintsUsageAndExits1() throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "OYAKICHK", "-h").redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(1, p.waitFor());
		assertTrue(out, out.contains("usage: java OYAKICHK"));
	}

	@Test
	public void socketErrorsAreLogged() throws Exception {
		int closedPort;
		try (ServerSocket ss = server()) {
			closedPort = ss.getLocalPort();
		}
		OYAKICHK w = window(closedPort, "024754444D03");
		send(w);
		assertTrue(area(w, 0).contains(" Socket Open Error "));
		w.dispose();

		// The silent server is never accepted from: the connection waits in its backlog, so the
		// bad data is sent and the read times out.
		try (ServerSocket silent = server()) {
			w = window(silent.getLocalPort(), "02ZZ");
			send(w);
			assertTrue(area(w, 0).contains(" Socket Data Error"));
			assertTrue(area(w, 0).contains(" Socket Read Error "));
			w.dispose();
		}
	}

	@Test
	public void propertiesWithoutDevPortKeepTheDefaultPort() throws Exception {
		OYAKICHK w = window("DevIp=127.0.0.1\nSendMes=0247\n");
		List<TextField> fields = find(w, TextField.class, new ArrayList<>());
		assertEquals("127.0.0.1", fields.get(0).getText());
		assertEquals("50000", fields.get(1).getText());
		w.dispose();
	}

	@Test
	public void inpdataTurnsHexPairsIntoBytes() {
		DoTCPSocket s = new DoTCPSocket(null, 0, null, null, null);
		assertArrayEquals(new byte[] {0x02, 0x47}, s.inpdata("0247"));
		assertArrayEquals(new byte[] {-1}, s.inpdata("FF"));
		assertArrayEquals(new byte[] {0x02}, s.inpdata("024"));
	}

	@Test
	public void emptyPortKeepsSendCommandUsable() throws Exception {
		try (ServerSocket ss = server()) {
			OYAKICHK w = window(ss.getLocalPort(), "024754444D03");
			TextField port = find(w, TextField.class, new ArrayList<>()).get(1);
			port.setText("");
			send(w);
			assertTrue(find(w, Button.class, new ArrayList<>()).get(0).isEnabled());
			ss.setSoTimeout(500);
			assertThrows(SocketTimeoutException.class, ss::accept);

			ss.setSoTimeout(0);
			Future<byte[]> got = echoOnce(ss);
			port.setText(Integer.toString(ss.getLocalPort()));
			send(w);
			assertEquals(6, got.get().length);
			w.dispose();
		}
	}
}
