/*
 * Runnable that hands its hosts array to NetworkChecker.pingHosts.
 */
package cn.talvador.playercommunity.legacy.utils;

final class PingHostsTask implements Runnable {

	final String[] hosts;

	PingHostsTask(String[] hosts) {
		this.hosts = hosts;
	}

	@Override
	public void run() {
		NetworkChecker.pingHosts(hosts);
	}
}
