// Stand-in for the Minecraft client: its client-thread task queue, the player and the shown screen.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    // Other threads queue tasks too, such as the login screen's timeout.
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public final Font font = new Font();
    // Null while not connected to a server.
    public LocalPlayer player;
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    // The host calls this on its own thread, as the game does once a frame.
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    public void setScreenAndShow(Screen screen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        this.screen = screen;
        if (screen != null) {
            screen.init(this, 400, 240);
            for (ScreenEvents.AfterInit listener : ScreenEvents.AFTER_INIT.listeners) {
                listener.afterInit(this, screen, screen.width, screen.height);
            }
        }
    }
}
