/*
 * Holds no state, since its constructor builds a Hashtable without keeping it.
 */
package com.map.tiles;

import java.util.Hashtable;

final class RegistryHolder {

    public RegistryHolder() {
        new Hashtable();
    }
}
