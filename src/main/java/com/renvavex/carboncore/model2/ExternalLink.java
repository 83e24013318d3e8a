package com.renvavex.carboncore.model2;

/**
 * Mutable link holder. Title, url and version are plain strings, stored without checks and null
 * until set.
 */
public final class ExternalLink {

	private String title;
	private String url;
	private String version;

// Getters and setters

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getVersion() {
		return version;
	}

	public final void setVersion(String version) {
		this.version = version;
	}
}
