// Example host, doing the game's part: loads the mod through fabric.mod.json as Fabric Loader does,
// connects a player, then takes one step a line from standard input and prints the screen as drawn.
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

public final class GameHost {
    private static final Map<String, Integer> KEYS = Map.of("enter", KeyEvent.ENTER, "escape", KeyEvent.ESCAPE);

    public static void main(String[] args) throws Exception {
        loadMod();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                step(line);
            } catch (RuntimeException e) {
                System.out.println("cannot do: " + line);
            }
            System.out.println(draw());
        }
    }

    public static void loadMod() throws Exception {
        try (Reader json = new InputStreamReader(
                GameHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            for (JsonElement entrypoint : JsonParser.parseReader(json).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString())
                    .getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        }
        // Connects the player right after the entrypoints with no joining in between, unlike the
        // game, where the player stays null until a world is joined.
        Minecraft.getInstance().player = new LocalPlayer();
    }

    // Acts out one line, then runs the client tasks queued by then, as the next frame would.
    public static void step(String line) throws InterruptedException {
        Minecraft client = Minecraft.getInstance();
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "chat" -> {
                for (ClientReceiveMessageEvents.Game listener : ClientReceiveMessageEvents.GAME.listeners) {
                    // Every chat line arrives as a game message with overlay false; no other
                    // message kind is fired.
                    listener.onReceiveGameMessage(Component.literal(rest), false);
                }
            }
            case "type" -> {
                String[] place = rest.split(" ", 2);
                EditBox box = (EditBox) widgets().stream().filter(w -> w instanceof EditBox).toList()
                    .get(Integer.parseInt(place[0]) - 1);
                // The whole text goes in at once through setValue, not key by key at the cursor as
                // typing does in the game.
                box.setValue(box.getValue() + place[1]);
            }
            case "click" -> ((Button) widgets().stream()
                .filter(w -> w instanceof Button && w.getMessage().getString().equals(rest))
                .findFirst().orElseThrow()).onPress();
            case "key" -> client.screen.keyPressed(new KeyEvent(KEYS.get(rest)));
            case "cover" -> client.setScreenAndShow(new ChatScreen());
            case "wait" -> Thread.sleep((long) (Double.parseDouble(rest) * 1000));
            default -> throw new IllegalArgumentException(line);
        }
        client.runTasks();
    }

    public static String draw() {
        Screen screen = Minecraft.getInstance().screen;
        if (screen == null) {
            return "no screen";
        }
        StringBuilder out = new StringBuilder("== " + screen.getTitle().getString() + " ==");
        for (AbstractWidget widget : screen.widgets()) {
            out.append("\n  ").append(widget.render());
        }
        return out.toString();
    }

    private static List<AbstractWidget> widgets() {
        Screen screen = Minecraft.getInstance().screen;
        return screen == null ? List.of() : screen.widgets();
    }

    // The screen the player opens over the login screen, such as the chat.
    private static final class ChatScreen extends Screen {
        ChatScreen() {
            super(Component.literal("聊天"));
        }
    }
}
