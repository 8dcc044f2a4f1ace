/*
 * Counts network failures and, once enough pile up, runs diagnostics. It reads comma-separated DNS
 * and test-IP lists from the application preferences and queues ping tasks for them on
 * TaskExecutor. The counter methods and runNetworkChecks do nothing unless enabled is true.
 * pingHosts runs each ping through ShellUtils and reports the output via the logger and the
 * message notifier.
 */
package cn.talvador.playercommunity.legacy.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.network.NetworkType;
import cn.talvador.playercommunity.legacy.common.network.NetworkUtils;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;

import java.util.concurrent.atomic.AtomicInteger;

public class NetworkChecker {

	private static AtomicInteger failCount = new AtomicInteger(0);

	/**
	 * Checked by the counter methods and by runNetworkChecks; volatile so a change made on another
	 * thread is seen.
	 */
	public static volatile boolean enabled = false;

	private static void incrementFailCount() {
		if (failCount != null && enabled) {
			failCount.incrementAndGet();
		}
	}

	public static void resetFailCount() {
		if (failCount != null && enabled) {
			failCount.set(0);
		}
	}

	public static boolean recordFailure() {
		if (failCount == null || !enabled) {
			return false;
		}
		// With threshold 5, calls one to five raise the count to 5 and return false; the sixth
		// sees 5, resets to 0, runs the checks and returns true.
		int threshold = 5;
		int current = failCount.get();
		if (current >= threshold) {
			resetFailCount();
			runNetworkChecks();
			return true;
		} else {
			incrementFailCount();
			return false;
		}
	}

	public static void runNetworkChecks() {
		if (enabled) {
			SharedPreferences sp = TalvadorApplication.getInstance()
					.getPreferences();
			String dnsStr = sp.getString("network_collect_dns_set", "");
			String ipStr = sp.getString("network_collect_test_ip_set", "");

			Logger.info(">>>> checkNetworkConnectivity >>>> dns: " + dnsStr);
			Logger.info(">>>> checkNetworkConnectivity >>>> ips: " + ipStr);
			pingDnsServers(dnsStr);
			pingIps(ipStr);
		}
	}

	private static void pingDnsServers(String dnsStr) {
		// ping dns
		NetworkType networkType = NetworkUtils
				.getNetworkType(TalvadorApplication.getInstance());
		// Skipped when there is no network or the DNS list is empty.
		if (networkType != NetworkType.UNAVAILABLE
				&& !TextUtils.isEmpty(dnsStr)) {
			String[] dnsArray = dnsStr.split(",");
			TaskExecutor.execute(new PingHostsTask(dnsArray));
		}
	}

	static void pingHosts(String[] hosts) {
		if (hosts == null || hosts.length <= 0)
			return;
		try {
			for (int i = 0, size = hosts.length; i < size; ++i) {
				String host = hosts[i];
				// 仅允许主机名/IP 字符，防止 shell 注入
				if (!host.matches("[\\w.:\\- ]+")) {
					continue;
				}
				// Sends 5 packets; execCommand blocks until the ping output has been read.
				String cmd = "ping -c 5 -w 2000 " + host;

				Logger.info(">>>> ping start >>>> ip: " + cmd);
				String resultStr = ShellUtils.execCommand(cmd, false);
				Logger.info(">>>> ping end >>>> ip: " + cmd);

				// 发送
				Logger.info("net_ping`%s`%s`",
						DeviceInfo.getAppUserAgent(TalvadorApplication
								.getInstance()), resultStr.toString());
				// The report is backtick-separated: net_ping, the app user agent, then the raw
				// ping output.
				TalvadorApplication
						.getInstance()
						.getMessageNotifier()
						.showMessage(String.format("net_ping`%s`%s`", DeviceInfo
								.getAppUserAgent(TalvadorApplication
										.getInstance()), resultStr.toString()));
			}
		} catch (Exception e) {
			// Any exception ends the loop, so hosts after the failing one are not pinged.
			Logger.info(">>>> ping error >>>>>");
		}
	}

	private static void pingIps(String ipStr) {
		// ping test ip
		NetworkType networkType = NetworkUtils
				.getNetworkType(TalvadorApplication.getInstance());
		if (networkType != NetworkType.UNAVAILABLE
				&& !TextUtils.isEmpty(ipStr)) {
			// 需要切割ip
			String[] ipArray = ipStr.split(",");
			TaskExecutor.execute(new PingIpsTask(ipArray));
		}
	}

	static void pingIpStub(String[] ips) {
	}
}
