// Stands in for the maker's P2P client: the stand-in network has no local tunnel to any device,
// so every stream address comes from the cloud (getPort 0 = none).
package com.example.dhcommonlib.p2pClient;

import java.util.List;

public class BindP2PThread {
	private static final BindP2PThread INSTANCE = new BindP2PThread();

	public static BindP2PThread getInstance() {
		return INSTANCE;
	}

	public void init(String ip, int port, String site) {
	}

	public void startBind() {
	}

	public void stopBind() {
	}

	public void updateDevList(List<String> sns) {
	}

	public int getPort(String sn) {
		return 0;
	}
}
