/*
 * Pair of two ints with no setters. Only the two-argument constructor sets them, and the no-arg
 * one leaves both at 0.
 */
package com.midetor.findemptyspace.model;

public final class IntPair {
	private int first;

	public final int getFirst() {
        return this.first;
    }
	
	private int second;
	
	public final int getSecond() {
        return this.second;
    }

	public IntPair() { }
	
    public IntPair(int first, int second) {
    	this.first = first;
    	this.second = second;
    }
}
