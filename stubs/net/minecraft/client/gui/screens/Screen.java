// Stand-in for the game's screen: title, size, font and widgets; Escape closes it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    public int width;
    public int height;
    protected Font font;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    // In the order they were added, for the host to draw and act on.
    public List<AbstractWidget> widgets() {
        return widgets;
    }

    public void init(Minecraft client, int width, int height) {
        this.width = width;
        this.height = height;
        this.font = client.font;
        widgets.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    // Focus only steers typing, and the host types into a box by its place.
    protected void setInitialFocus(AbstractWidget widget) {
    }

    public boolean keyPressed(KeyEvent event) {
        if (event.isEscape()) {
            onClose();
            return true;
        }
        return false;
    }

    public void onClose() {
        Minecraft.getInstance().setScreenAndShow(null);
    }

    public void removed() {
    }

    public boolean isPauseScreen() {
        return true;
    }
}
