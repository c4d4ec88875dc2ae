// Stand-in for the game's text label, as wide as its text at 6 pixels a character.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class StringWidget extends AbstractWidget {
    public StringWidget(Component message, Font font) {
        super(message);
        this.width = message.getString().length() * 6;
    }

    @Override
    public String render() {
        return message.getString();
    }
}
