// Stand-in for Fabric API's FluidVariant: a fluid with its components.
package net.fabricmc.fabric.api.transfer.v1.fluid;

public interface FluidVariant {}
