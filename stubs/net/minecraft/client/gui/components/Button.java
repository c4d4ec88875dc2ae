// Stand-in for the game's button: a press runs its action while it is active.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    public boolean active = true;
    private final OnPress onPress;

    private Button(Component message, OnPress onPress) {
        super(message);
        this.onPress = onPress;
    }

    // The button is its own builder.
    public static Button builder(Component message, OnPress onPress) {
        // Unlike the game, whose Button.builder returns a separate Button.Builder that build()
        // turns into a Button.
        return new Button(message, onPress);
    }

    public Button bounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        return this;
    }

    public Button build() {
        return this;
    }

    public void onPress() {
        if (active) {
            onPress.onPress(this);
        }
    }

    @Override
    public String render() {
        return "<" + message.getString() + ">" + (active ? "" : " (inactive)");
    }

    public interface OnPress {
        void onPress(Button button);
    }
}
