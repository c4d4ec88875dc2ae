// Stand-in for the game's font; text is drawn here as plain characters, so it holds nothing.
package net.minecraft.client.gui;

public class Font {
}
