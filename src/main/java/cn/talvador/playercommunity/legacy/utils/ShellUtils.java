/*
 * Runs commands in one long-lived sh or su process shared by all callers. Each command is followed
 * by an end marker, and the call waits on shellLock until a ShellOutputReader has collected the
 * output up to that marker.
 */
package cn.talvador.playercommunity.legacy.utils;

import cn.talvador.playercommunity.legacy.lib.log.Logger;

import java.io.OutputStream;

public class ShellUtils {

	private static Process shellProcess;
	final static Object shellLock = new Object();

	public static Process getShell(boolean asRoot) {

		try {
			// The process is created once, so the asRoot value of the first call decides between
			// sh and su for every later call.
			if (shellProcess == null) {
				if (asRoot) {
					shellProcess = new ProcessBuilder("su")
							.redirectErrorStream(true).start();
				} else {
					shellProcess = new ProcessBuilder("sh")
							.redirectErrorStream(true).start();
				}
			}
		} catch (Exception e) {
			Logger.error(e.toString());
		}
		return shellProcess;
	}

	public static String execCommand(String command, boolean asRoot) {
		String result = null;
		try {
			synchronized (shellLock) {
				if (getShell(asRoot) == null) {
					return null;
				}
				// 追加结束标记，读取线程读到该行即停止
				StringBuilder commandBuffer = new StringBuilder(command)
						.append("\necho ").append("TALVADOR_CMD_END")
						.append('\n');
				OutputStream output = shellProcess.getOutputStream();
				output.write(commandBuffer.toString().getBytes());
				output.flush();
				ShellOutputReader reader = new ShellOutputReader(
						shellProcess.getInputStream());
				reader.start();
				// wait releases shellLock so the reader thread can enter it; its notify wakes this
				// call once the output is stored.
				shellLock.wait();
				result = reader.getOutput();
			}
		} catch (Exception e) {
			Logger.error(e.toString());
		}
		return result;
	}

}
