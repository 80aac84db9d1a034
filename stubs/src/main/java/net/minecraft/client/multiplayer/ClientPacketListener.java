// Stand-in for Minecraft's client-side connection.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {}
