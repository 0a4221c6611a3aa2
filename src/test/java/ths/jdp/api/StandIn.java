package ths.jdp.api;

import java.nio.file.Paths;
import java.util.Map;

import ths.jdp.stub.PlatformStandIn;

/**
 * Starts the platform stand-in once for the whole test run, on a free port, and points the jdp.*
 * settings at it before the classes that read them load.
 */
public final class StandIn {

	public static final PlatformStandIn SERVER;
	public static final String URL;

	static {
		try {
			SERVER = new PlatformStandIn(0, Paths.get("stubs/data"));
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
		URL = "http://127.0.0.1:" + SERVER.getPort();
		System.setProperty("jdp.ou.api.context", URL);
	}

	/** An address where nothing answers. */
	public static final String DEAD = "http://127.0.0.1:1";

	public static String path() {
		return SERVER.getLastPath();
	}

	public static Map<String, String> sent() {
		return SERVER.getLastParams();
	}

	public static String contentType() {
		return SERVER.getLastContentType();
	}
}
