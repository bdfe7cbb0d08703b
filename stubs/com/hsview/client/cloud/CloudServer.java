// In-process stand-in of the cloud service: shared state, session check, and dispatch of each
// request class to the handler an area (Accounts, ...) registered for it. Handlers run one at a
// time under this server's lock.
package com.hsview.client.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hsview.client.HsviewRequest;
import com.hsview.client.HsviewResponse;
import com.hsview.client.api.civil.user.GetLoginInfo;
import com.hsview.client.api.civil.user.UserLogin;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CloudServer {
	/** The host it answers on: the system property cloud.host, else localhost (the manifest's meta-data4host). */
	public static final String HOST = System.getProperty("cloud.host", "localhost");
	private static final CloudServer INSTANCE = new CloudServer();

	public static CloudServer instance() {
		return INSTANCE;
	}

	/** Answers a request: returns the response's data (or null), or throws Fail. */
	public interface Handler<Q extends HsviewRequest> {
		Object handle(Account a, Q q) throws Fail;
	}

	public static class Fail extends Exception {
		final int http, apiRetCode;

		public Fail(int apiRetCode) {
			this(200, apiRetCode);
		}

		public Fail(int http, int apiRetCode) {
			this.http = http;
			this.apiRetCode = apiRetCode;
		}
	}

	public static class Account {
		public String username, phoneNumber, nickname, passwordMd5, userIcon, pushId;
		public int pushStatus = -1;
		final List<GetLoginInfo.ResponseData.RecordsElement> logins = new ArrayList<>();
		final List<String> feedback = new ArrayList<>();
	}

	private final Map<Class<?>, Handler<?>> handlers = new HashMap<>();
	private final Set<Class<?>> open = new HashSet<>();
	private final JsonObject world;
	final List<Account> accounts = new ArrayList<>();
	final Map<String, String> codes = new HashMap<>();

	private CloudServer() {
		try (Reader r = new InputStreamReader(CloudServer.class.getResourceAsStream("world.json"), StandardCharsets.UTF_8)) {
			world = JsonParser.parseReader(r).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Accounts.register(this);
		Devices.register(this);
		Media.register(this);
		Messages.register(this);
	}

	/** Serves type; session: only for a known user with the right password (else HTTP 401). */
	public <Q extends HsviewRequest> void serve(Class<Q> type, boolean session, Handler<Q> h) {
		handlers.put(type, h);
		if (!session) {
			open.add(type);
		}
	}

	/** The world file's entry key, as type. */
	public <T> T world(String key, Class<T> type) {
		return new Gson().fromJson(world.get(key), type);
	}

	/** The account whose user name or phone number is name, or null; call under the lock. */
	public Account account(String name) {
		for (Account a : accounts) {
			if (name.equals(a.username) || name.equals(a.phoneNumber)) {
				return a;
			}
		}
		return null;
	}

	/** The last SMS code sent to phone. */
	public synchronized String validCode(String phone) {
		return codes.get(phone);
	}

	@SuppressWarnings("unchecked")
	public synchronized HsviewResponse handle(String user, String passwordMd5, HsviewRequest request) {
		HsviewResponse r = newResponse(request);
		r.code = 200;
		Handler<HsviewRequest> h = (Handler<HsviewRequest>) handlers.get(request.getClass());
		try {
			if (h == null) {
				throw new Fail(1001);
			}
			Account a = user == null ? null : account(user);
			if (a != null && !a.passwordMd5.equals(passwordMd5)) {
				if (request instanceof UserLogin) {
					throw new Fail(1109);
				}
				a = null;
			}
			if (a == null && !open.contains(request.getClass())) {
				throw new Fail(401, 0);
			}
			Object data = h.handle(a, request);
			if (data != null) {
				r.getClass().getField("data").set(r, data);
			}
			r.apiRetCode = 1000;
		} catch (Fail f) {
			r.code = f.http;
			r.apiRetCode = f.apiRetCode;
			r.desc = h == null ? "not served" : "error " + f.apiRetCode;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return r;
	}

	/** Stores an uploaded Base64 picture under the temp dir's folder; its file:// URL, or failCode. */
	static String storePicture(String folder, String prefix, String suffix, String base64, int failCode) throws Fail {
		try {
			File dir = new File(System.getProperty("java.io.tmpdir"), folder);
			dir.mkdirs();
			File f = File.createTempFile(prefix, suffix, dir);
			Files.write(f.toPath(), Base64.getDecoder().decode(base64));
			return "file://" + f.getAbsolutePath();
		} catch (IOException | IllegalArgumentException e) {
			throw new Fail(failCode);
		}
	}

	// The request's own nested Response class, created empty.
	static HsviewResponse newResponse(HsviewRequest request) {
		Class<?> c = request.getClass();
		try {
			return (HsviewResponse) Class.forName(c.getName() + "$Response", true, c.getClassLoader()).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized boolean deviceJoinNetwork(String sn, String ssid, String password) {
		return Devices.join(sn, ssid, password);
	}

	/** The camera's side: its net wire is plugged in, so it comes online (and the cloud first learns of it). */
	public synchronized boolean deviceConnectCable(String sn) {
		return Devices.plug(sn);
	}

	/** The camera's side: the last PTZ order it took (ControlPTZ's Operation), or null. */
	public synchronized String ptzOrder(String sn) {
		return Devices.device(sn).ptz;
	}

	/** The camera's side: an alarm (AlarmMessageType ordinal) on its channel, stored and pushed. */
	public synchronized void raiseAlarm(String sn, int channelIndex, int alarmType) {
		Messages.raise(sn, channelIndex, alarmType);
	}
}
