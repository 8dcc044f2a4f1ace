/*
 * Thread that collects the shell's output up to the end-marker line for ShellUtils.execCommand and
 * wakes that call through shellLock.
 */
package cn.talvador.playercommunity.legacy.utils;

import cn.talvador.playercommunity.legacy.lib.log.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

class ShellOutputReader extends Thread {
	private BufferedReader reader;
	private String output;

	public ShellOutputReader(InputStream is) {
		setName(getClass().getSimpleName());
		reader = new BufferedReader(new InputStreamReader(is));
	}

	public String getOutput() {
		return output;
	}

	@Override
	public void run() {
		// This lock is only free once execCommand is waiting, so the notify below comes after that
		// wait.
		synchronized (ShellUtils.shellLock) {
			try {
				String line = null;
				StringBuilder sb = new StringBuilder();
				while ((line = reader.readLine()) != null
						&& !"TALVADOR_CMD_END".equals(line)) {
					sb.append(line).append('\n');
				}
				output = sb.toString();
			} catch (Exception e) {
				Logger.error(e.toString());
				output = null;
			} finally {
				ShellUtils.shellLock.notify();
			}
		}
	}

}
