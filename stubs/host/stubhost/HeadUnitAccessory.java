/*
 * Stand-in for a car head unit on the phone's USB accessory port (Android Open Accessory), which these
 * machines lack. Robolectric's UsbManager shadow opens a plain temp file for an accessory, so a reader
 * sees the end of the file at once; here openAccessory gives the app one end of a Unix-domain socket
 * pair, a two-way byte stream as the accessory's descriptor is, and the head unit (HeadUnit) holds the
 * other end: it sends the head unit's NavLink frames and collects the app's. A frame, both ways
 * (gogo3.connectivity.MsgProcessor, TransferHeader): little-endian ints version 1, type and total size,
 * the payload, then "EnDataX\0"; the total counts all of it.
 */
package stubhost;

import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;

@Implements(UsbManager.class)
public class HeadUnitAccessory extends ShadowUsbManager {

	private static final Map<UsbAccessory, HeadUnit> plugged = new ConcurrentHashMap<>();

	/** A head unit plugged in as this accessory; the app reaches it when it opens the accessory. */
	public static HeadUnit plugIn(UsbAccessory accessory) throws IOException {
		HeadUnit unit = new HeadUnit();
		plugged.put(accessory, unit);
		return unit;
	}

	/** The head unit of this accessory unplugged: the cable cut, its end of the link closed. */
	public static void unplug(UsbAccessory accessory) throws IOException {
		HeadUnit unit = plugged.remove(accessory);
		if (unit != null) {
			unit.close();
		}
	}

	@Implementation
	protected ParcelFileDescriptor openAccessory(UsbAccessory accessory) {
		HeadUnit unit = plugged.get(accessory);
		if (unit == null) {
			return super.openAccessory(accessory);
		}
		try {
			return new ParcelFileDescriptor(unit.connect());
		} catch (IOException e) {
			return null;
		}
	}

	/** One frame the app sent: its type and payload. */
	public static class Frame {
		public final int type;
		public final byte[] payload;

		Frame(int type, byte[] payload) {
			this.type = type;
			this.payload = payload;
		}

		public int intAt(int offset) {
			return ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).getInt(offset);
		}

		/** The NUL-ended text of a fixed-width field. */
		public String textAt(int offset, int width) {
			int end = offset;
			while (end < offset + width && payload[end] != 0) {
				end++;
			}
			return new String(payload, offset, end - offset, StandardCharsets.UTF_8);
		}
	}

	/** The head unit's end of the link. */
	public static class HeadUnit {
		private final Path path;
		private final ServerSocketChannel server;
		private SocketChannel channel;
		private final List<Frame> received = new ArrayList<>();
		private boolean closed;

		HeadUnit() throws IOException {
			path = Files.createTempDirectory("headunit").resolve("accessory");
			server = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
			server.bind(UnixDomainSocketAddress.of(path));
		}

		// The app's end, as the descriptor of an opened accessory; a thread reads what the app sends.
		FileDescriptor connect() throws IOException {
			SocketChannel app = SocketChannel.open(UnixDomainSocketAddress.of(path));
			synchronized (this) {
				channel = server.accept();
				closed = false;
			}
			Thread reader = new Thread(this::read, "headunit-reader");
			reader.setDaemon(true);
			reader.start();
			return descriptorOf(app);
		}

		/** Sends one frame of this type and payload, as the head unit does. */
		public void send(int type, byte[] payload) throws IOException {
			sendBytes(frame(type, payload));
		}

		/** Sends these bytes as they are: a part of a frame, or several frames at once. */
		public void sendBytes(byte[] bytes) throws IOException {
			SocketChannel out;
			synchronized (this) {
				out = channel;
			}
			if (out == null) {
				throw new IOException("the app has not opened the accessory");
			}
			ByteBuffer buffer = ByteBuffer.wrap(bytes);
			while (buffer.hasRemaining()) {
				out.write(buffer);
			}
		}

		public static byte[] frame(int type, byte[] payload) {
			ByteBuffer frame = ByteBuffer.allocate(12 + payload.length + 8).order(ByteOrder.LITTLE_ENDIAN);
			frame.putInt(1).putInt(type).putInt(frame.capacity()).put(payload).put("EnDataX\0".getBytes(StandardCharsets.US_ASCII));
			return frame.array();
		}

		public static byte[] ints(int... values) {
			ByteBuffer buffer = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
			for (int value : values) {
				buffer.putInt(value);
			}
			return buffer.array();
		}

		/** The frames of this type the app has sent so far. */
		public synchronized List<Frame> frames(int type) {
			List<Frame> frames = new ArrayList<>();
			for (Frame frame : received) {
				if (frame.type == type) {
					frames.add(frame);
				}
			}
			return frames;
		}

		/** Whether the app has an open link (it opened the accessory and has not closed it). */
		public synchronized boolean isOpen() {
			return channel != null && !closed;
		}

		void close() throws IOException {
			server.close();
			synchronized (this) {
				if (channel != null) {
					channel.close();
				}
			}
			Files.deleteIfExists(path);
		}

		private void read() {
			SocketChannel in;
			synchronized (this) {
				in = channel;
			}
			try {
				ByteBuffer header = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
				while (readFully(in, header.clear())) {
					int type = header.getInt(4);
					ByteBuffer rest = ByteBuffer.allocate(header.getInt(8) - 12);
					if (!readFully(in, rest)) {
						break;
					}
					byte[] payload = new byte[rest.capacity() - 8];
					rest.get(0, payload);
					synchronized (this) {
						received.add(new Frame(type, payload));
					}
				}
			} catch (IOException e) {
				// the link is gone
			}
			synchronized (this) {
				closed = true;
			}
		}

		private static boolean readFully(SocketChannel in, ByteBuffer buffer) throws IOException {
			while (buffer.hasRemaining()) {
				if (in.read(buffer) < 0) {
					return false;
				}
			}
			return true;
		}

		// A socket channel keeps its descriptor in a private field; sun.misc.Unsafe reads it without
		// opening the JDK's module.
		private static FileDescriptor descriptorOf(SocketChannel channel) throws IOException {
			try {
				Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
				theUnsafe.setAccessible(true);
				Object unsafe = theUnsafe.get(null);
				Field fd = channel.getClass().getDeclaredField("fd");
				long offset = (Long) unsafe.getClass().getMethod("objectFieldOffset", Field.class).invoke(unsafe, fd);
				return (FileDescriptor) unsafe.getClass().getMethod("getObject", Object.class, long.class).invoke(unsafe, channel, offset);
			} catch (ReflectiveOperationException e) {
				throw new IOException("no descriptor for the accessory", e);
			}
		}
	}
}
