// Stand-in for the game's text box: a value cut to its maximum length, drawn through its formatters.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class EditBox extends AbstractWidget {
    private final List<BiFunction<String, Integer, FormattedCharSequence>> formatters = new ArrayList<>();
    private String value = "";
    private int maxLength = 32;
    private Component hint = Component.literal("");

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(message);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setValue(value);
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    // The first formatter to give a result draws the text.
    public void addFormatter(BiFunction<String, Integer, FormattedCharSequence> formatter) {
        formatters.add(formatter);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    @Override
    public String render() {
        if (value.isEmpty()) {
            return "[" + hint.getString() + "]";
        }
        for (BiFunction<String, Integer, FormattedCharSequence> formatter : formatters) {
            // Each formatter gets the whole value and offset 0; the game passes only the visible
            // part and its scroll offset.
            FormattedCharSequence formatted = formatter.apply(value, 0);
            if (formatted != null) {
                return "[" + formatted.text() + "]";
            }
        }
        return "[" + value + "]";
    }
}
