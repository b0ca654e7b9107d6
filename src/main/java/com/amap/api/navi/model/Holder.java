/*
 * Declares an empty final class with no fields or methods.
 */
package com.amap.api.navi.model;

public final class Holder {
}
