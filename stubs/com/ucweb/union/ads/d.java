/*
 * Stand-in for the UC Union ad SDK's ad request, under the name the app's code gives it
 * (an ad service, not rebuilt here). It holds the ad key; d.a() gives its builder.
 */
package com.ucweb.union.ads;

public class d {

	final String key;

	private d(String key) {
		this.key = key;
	}

	public static Builder a() {
		return new Builder();
	}

	public static class Builder {

		private String key;

		public Builder a(String key) {
			this.key = key;
			return this;
		}

		public d a() {
			return new d(key);
		}
	}
}
