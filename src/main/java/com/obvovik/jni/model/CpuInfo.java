/*
 * Describes the device CPU: hardware name, supported ABIs, core count and each core's number and
 * frequency, with toString output for both levels.
 */
package com.obvovik.jni.model;

import java.io.Serializable;
import java.util.Arrays;

public class CpuInfo implements Serializable {
	public String hardware;
	public String[] abis;
	public int count;
	public CpuCore[] cpus;

	@Override
	public String toString() {
		return "CpuInfo{" +
				"hardware='" + hardware + '\'' +
				", abis=" + Arrays.toString(abis) +
				", count=" + count +
				", cpus=" + Arrays.toString(cpus) +
				'}';
	}

	public static class CpuCore implements Serializable {
		public int number;
		public int freq;

		@Override
		public String toString() {
			return "Cpu{" +
					"number=" + number +
					", freq=" + freq +
					'}';
		}
	}
}
