// Stand-in for the platform's sign-in store, a service that is not rebuilt here: it only keeps the skin.
package ths.jdp.core.web;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginCache {

	private static final Logger LOG = LoggerFactory.getLogger(LoginCache.class);

	private static volatile String loginUserSkin;

	public static void resetLoginUserSkin(String skin) {
		loginUserSkin = skin;
		LOG.info("login user's skin set to {}", skin);
	}

	public static String getLoginUserSkin() {
		return loginUserSkin;
	}
}
