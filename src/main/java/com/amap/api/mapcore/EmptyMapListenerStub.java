package com.amap.api.mapcore;

/**
 * Has no members of its own and only fulfils the maps listener type.
 */
final class EmptyMapListenerStub implements com.amap.api.maps.c {
}
