/*
 * Opens the login screen by a prompt and leaves it in the way each subclass names. It then checks
 * that neither a later error message nor a new prompt reaches that screen or opens another.
 */
package top.syravo.auth;

import static org.junit.jupiter.api.Assertions.assertFalse;

import example.GameHost;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.Test;

// Each way of leaving starts the 15 s pause, so each has a class, and so a JVM, of its own.
abstract class LeaveScreenTest {
    abstract String leave();

    @Test
    void leftScreenIsNoLongerTrackedOrReopened() throws Exception {
        GameHost.loadMod();
        GameHost.step("chat 请使用 /login");
        Screen login = Minecraft.getInstance().screen;
        GameHost.step(leave());
        GameHost.step("chat 密码错误");
        GameHost.step("chat 请使用 /login");
        assertFalse(Minecraft.getInstance().screen instanceof LoginScreen);
        // The screen held from before leaving must not have taken the error message as a widget.
        assertFalse(login.widgets().stream().anyMatch(w -> w.render().contains("密码错误")));
    }
}

class DismissByButtonTest extends LeaveScreenTest {
    String leave() {
        return "click 稍后再说";
    }
}

class DismissByEscapeTest extends LeaveScreenTest {
    String leave() {
        return "key escape";
    }
}

class CoverTest extends LeaveScreenTest {
    String leave() {
        return "cover";
    }
}
