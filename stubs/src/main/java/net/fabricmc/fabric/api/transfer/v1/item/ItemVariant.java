// Stand-in for Fabric API's ItemVariant: an item with its components.
package net.fabricmc.fabric.api.transfer.v1.item;

public interface ItemVariant {}
