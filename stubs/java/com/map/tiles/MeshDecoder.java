/*
 * Stand-in for the map renderer's native mesh decoder (the vector tile decoder of the AMap native
 * libraries, which are not rebuilt). The renderer is not there to take the decoded tile data, so it is
 * dropped.
 */
package com.map.tiles;

final class MeshDecoder {

    static void decode(byte[] data, int offset, int length) {
    }
}
