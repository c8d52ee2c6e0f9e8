package com.elrilix.oss.model;

/**
 * A bucket as the server's XML names it.
 */
public class Bucket {

	private String name;

	public Bucket(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
