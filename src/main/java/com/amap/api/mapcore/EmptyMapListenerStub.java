package com.amap.api.mapcore;

import java.util.EventListener;

/**
 * Has no members of its own and only fulfils the maps listener type.
 */
final class EmptyMapListenerStub implements EventListener {
}
