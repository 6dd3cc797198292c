// Stand-in for the embedded device that OYAKICHK talks to; not the real device.
// Run: java stubs/DeviceStub.java <port>
// Listens on 127.0.0.1, prints each received message as hex and sends the same bytes back.
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class DeviceStub {
	public static void main(String[] args) throws Exception {
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		while (true) {
			try (Socket s = server.accept()) {
				byte[] buff = new byte[1024];
				int n = s.getInputStream().read(buff);
				StringBuilder hex = new StringBuilder();
				for (int i = 0; i < n; i++) hex.append(String.format("%02X", buff[i]));
				System.out.println(hex);
				if (n > 0) s.getOutputStream().write(buff, 0, n);
			}
		}
	}
}
