/*
 * Pairs an int value with a display label. toString returns the label, so anything that renders an
 * Option through toString shows the label. The no-arg constructor gives value 0 and an empty
 * label.
 */
package com.midetor.findemptyspace.model;

import java.io.Serializable;

public final class Option implements Serializable {
	private int value = 0;

	public final int getValue() {
		return this.value;
	}

	private String label = "";

	@Override
	public final String toString() {
		return this.label;
	}

	public Option() {
	}

	public Option(int value, String label) {
		this.value = value;
		this.label = label;
	}
}
