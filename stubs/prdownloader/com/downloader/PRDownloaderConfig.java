/*
 * Stand-in for PRDownloader's configuration (see PRDownloader). Timeouts are in milliseconds.
 */
package com.downloader;

public class PRDownloaderConfig {
	private final int readTimeout;
	private final int connectTimeout;

	private PRDownloaderConfig(int readTimeout, int connectTimeout) {
		this.readTimeout = readTimeout;
		this.connectTimeout = connectTimeout;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	int getReadTimeout() {
		return readTimeout;
	}

	int getConnectTimeout() {
		return connectTimeout;
	}

	public static class Builder {
		private int readTimeout = 20_000;
		private int connectTimeout = 20_000;

		Builder() {
		}

		public Builder setReadTimeout(int readTimeout) {
			this.readTimeout = readTimeout;
			return this;
		}

		public Builder setConnectTimeout(int connectTimeout) {
			this.connectTimeout = connectTimeout;
			return this;
		}

		public PRDownloaderConfig build() {
			return new PRDownloaderConfig(readTimeout, connectTimeout);
		}
	}
}
