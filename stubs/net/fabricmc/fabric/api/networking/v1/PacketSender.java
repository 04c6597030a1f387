// Stand-in for Fabric API's PacketSender: what sends packets to a player.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
