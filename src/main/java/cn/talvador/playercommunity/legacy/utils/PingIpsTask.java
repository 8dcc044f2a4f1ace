/*
 * Runnable that hands its ips array to NetworkChecker.pingIpStub.
 */
package cn.talvador.playercommunity.legacy.utils;

final class PingIpsTask implements Runnable {

	final String[] ips;

	PingIpsTask(String[] ips) {
		this.ips = ips;
	}

	@Override
	public void run() {
		NetworkChecker.pingIpStub(ips);
	}
}
