/*
 * Fixed set of three slice display modes; no data or behaviour is attached.
 */
package de.selveza.verticalcut.client;

enum SliceMode {
    COLOR,
    MONOCHROME,
    CAVES
}
