// Stand-in for the game's key press, by the key codes the game uses.
package net.minecraft.client.input;

public record KeyEvent(int key) {
    public static final int ESCAPE = 256;
    public static final int ENTER = 257;

    public boolean isConfirmation() {
        return key == ENTER;
    }

    public boolean isEscape() {
        return key == ESCAPE;
    }
}
