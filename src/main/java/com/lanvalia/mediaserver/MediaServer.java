/*
 * Builds the phone's UPnP MediaServer device and starts an HTTP file server beside it. The
 * constructor binds the ContentDirectory and ConnectionManager services from their annotations,
 * wraps both in one LocalDevice, then starts FileServer on the given address. getAddress reports
 * the host and port clients fetch files from.
 */
package com.lanvalia.mediaserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;

import org.teleal.cling.binding.annotations.AnnotationLocalServiceBinder;
import org.teleal.cling.model.DefaultServiceManager;
import org.teleal.cling.model.ValidationException;
import org.teleal.cling.model.meta.DeviceDetails;
import org.teleal.cling.model.meta.DeviceIdentity;
import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.LocalService;
import org.teleal.cling.model.types.UDADeviceType;
import org.teleal.cling.model.types.UDN;
import org.teleal.cling.support.connectionmanager.ConnectionManagerService;

import fi.iki.elonen.NanoHTTPD;

/**
 * The phone's UPnP MediaServer: a local device with a ContentDirectory and a ConnectionManager, and
 * an HTTP server on the Wi-Fi address that serves each file by its absolute path.
 */
public class MediaServer {

	private LocalDevice localDevice;
	private NanoHTTPD httpServer;
	private InetAddress localAddress;

	@SuppressWarnings("unchecked")
	public MediaServer(InetAddress localAddress) throws ValidationException {
		this.localAddress = localAddress;
		AnnotationLocalServiceBinder binder = new AnnotationLocalServiceBinder();

		// Each service needs a manager that creates and holds its implementation instance; without
		// one the bound service has nothing to invoke.
		LocalService<ContentDirectoryService> contentDirectory = binder.read(ContentDirectoryService.class);
		contentDirectory.setManager(new DefaultServiceManager<ContentDirectoryService>(contentDirectory,
				ContentDirectoryService.class));
		LocalService<ConnectionManagerService> connectionManager = binder.read(ConnectionManagerService.class);
		connectionManager.setManager(new DefaultServiceManager<ConnectionManagerService>(connectionManager,
				ConnectionManagerService.class));

		localDevice = new LocalDevice(new DeviceIdentity(UDN.uniqueSystemIdentifier("Audison MediaServer")),
				new UDADeviceType("MediaServer", 1), new DeviceDetails("Audison MediaServer"),
				contentDirectory, connectionManager);

		// Port 0 lets the system choose a free port, which is why getAddress reads the real one
		// from getListeningPort.
		httpServer = new FileServer(localAddress.getHostAddress());
		try {
			// The flag runs the listener as a daemon thread; an IOException, e.g. an address that
			// cannot be bound, is rethrown unchecked.
			httpServer.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
		} catch (IOException e) {
			throw new IllegalStateException("HTTP server not started on " + localAddress, e);
		}
	}

	public LocalDevice getDevice() {
		return localDevice;
	}

	/**
	 * @return "host:port" of the HTTP server
	 */
	public String getAddress() {
		return localAddress.getHostAddress() + ":" + httpServer.getListeningPort();
	}

	public NanoHTTPD getHttpServer() {
		return httpServer;
	}

	private static class FileServer extends NanoHTTPD {

		FileServer(String hostname) {
			super(hostname, 0);
		}

		@Override
		public Response serve(IHTTPSession session) {
			// The request path is taken as an absolute file path, e.g. /sdcard/Music/a.mp3 serves
			// that file; directories and missing paths both get 404.
			File file = new File(session.getUri());
			if (!file.isFile()) {
				return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
			}
			try {
				// The body is sent with the file's length as a fixed size, and the MIME type is
				// picked from the file name's extension.
				return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(file.getName()),
						new FileInputStream(file), file.length());
			} catch (IOException e) {
				return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString());
			}
		}
	}
}
