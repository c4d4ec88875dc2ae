// Stand-in for the connection to the game's server: prints and keeps each command, no server behind it.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

public class ClientPacketListener {
    public final List<String> sent = new ArrayList<>();

    public void sendCommand(String command) {
        System.out.println("sent: " + command);
        sent.add(command);
    }
}
