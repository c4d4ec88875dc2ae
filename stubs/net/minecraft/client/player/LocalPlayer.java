// Stand-in for the connected player; only its connection is used.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;

public class LocalPlayer {
    public final ClientPacketListener connection = new ClientPacketListener();
}
