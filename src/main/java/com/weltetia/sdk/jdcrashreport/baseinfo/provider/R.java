package com.weltetia.sdk.jdcrashreport.baseinfo.provider;

public final class R {

	public static final class string {

		public static final int app_name = 0x7f0f0055;
		public static final int aes_seed = 0x7f0f0029;
		public static final int privateKeyP2 = 0x7f0f01a7;

		private string() {
		}

	}

	private R() {
	}

}
