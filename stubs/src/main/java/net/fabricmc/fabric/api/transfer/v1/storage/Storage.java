// Stand-in for Fabric API's transfer Storage: something that holds resources of a kind.
package net.fabricmc.fabric.api.transfer.v1.storage;

public interface Storage<T> {}
