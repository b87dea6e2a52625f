package com.jw.sdk.zhiyue;

public final class R {

	private R() {}

	public static final class xml {

		private xml() {}

		public static final int com_dorvivia_game_file_provider = 0x7f0e0000;
	}
}
