/*
 * Drives the mod's client entrypoint through GameHost and checks how chat prompts, success and
 * error messages, typing, clicks and keys move its login and register screens. It reads the
 * results from the text draw() returns and from the commands the player's connection kept. The mod
 * is loaded once in @BeforeAll, so all tests share its listeners, the Minecraft singleton and one
 * player. After each test a login success is sent and the kept commands are emptied, so the next
 * test starts with no screen and nothing sent. §c marks red text and §e yellow.
 */
package top.syravo.auth;

import static example.GameHost.draw;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import example.GameHost;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// None of these starts the 15 s pause, so they share one loaded mod.
class AuthModClientTest {
    /**
     * Loading again would run the entrypoint a second time, and modLoadsAndHearsGameMessages
     * counts the screen listeners after exactly one load.
     */
    @BeforeAll
    static void load() throws Exception {
        GameHost.loadMod();
    }

    // A success message leaves no tracked screen and starts no pause.
    @AfterEach
    void close() throws Exception {
        steps("chat 已成功登录");
        // The list lives on the one shared player, so without clearing it each equality check on
        // sent() would also see earlier tests' commands.
        sent().clear();
    }

    /**
     * Each GameHost.step runs the client tasks queued so far before it returns, so each line acts
     * on the screen the lines before it left.
     */
    static void steps(String... lines) throws InterruptedException {
        for (String line : lines) {
            GameHost.step(line);
        }
    }

    static List<String> sent() {
        return Minecraft.getInstance().player.connection.sent;
    }

    @Test
    void modLoadsAndHearsGameMessages() throws Exception {
        // The message listener shows itself below; the screen listener only by its count.
        assertEquals(1, ScreenEvents.AFTER_INIT.listeners.size());
        steps("chat 请使用 /login 登录");
        assertTrue(Minecraft.getInstance().screen instanceof LoginScreen);
    }

    @Test
    void promptOpensLoginAndKeepsRegister() throws Exception {
        // Even a register prompt opens the login screen; after switching by hand and typing,
        // another register prompt must keep that screen and its value: secret1 is 7 characters, so
        // 7 dots.
        steps("chat 请使用 /register <密码> <确认密码> 注册");
        assertTrue(draw().contains("登录界桩账号"));
        steps("click 没有账号？去注册", "type 1 secret1", "chat 请使用 /register");
        assertTrue(draw().contains("注册界桩账号\n  [•••••••]"));
    }

    // A message with both 已注册 and /login goes this way, not the prompt's.
    @Test
    void alreadyRegisteredOpensSwitchesOrShows() throws Exception {
        steps("chat 您已经在此服务器注册过");
        assertTrue(draw().contains("登录界桩账号"));
        // On the register screen this message switches back to login with a fixed red notice; on
        // the login screen a message holding both words is shown in red as received.
        steps("click 没有账号？去注册", "chat 已注册");
        assertTrue(draw().contains("登录界桩账号\n"));
        assertTrue(draw().contains("§c该账号已注册，请直接输入密码登录"));
        steps("chat 已注册，请 /login");
        assertTrue(draw().contains("§c已注册，请 /login"));
    }

    @Test
    void successClosesWithoutPause() throws Exception {
        // The success closes the screen and a later prompt reopens it at once, which shows no
        // pause was started.
        steps("chat /login", "chat 已成功注册");
        assertEquals("no screen", draw());
        steps("chat /login");
        assertTrue(draw().contains("登录界桩账号"));
    }

    @Test
    void loginMessageShowsInRedAndEndsWait() throws Exception {
        steps("chat /login", "type 1 hunter22", "click 登录", "chat 密码错误");
        assertTrue(draw().contains("[密码（至少 5 位）]\n  <登录>\n"));
        assertTrue(draw().endsWith("§c密码错误"));
    }

    // A second submit while waiting sends nothing.
    @Test
    void loginSendsTrimmedPasswordOnceByButtonOrEnter() throws Exception {
        // The host appends everything after the box number, so the box holds " hunter22 ", 10
        // characters and 10 dots, while the command sent is trimmed to hunter22.
        steps("chat /login", "type 1  hunter22 ");
        assertTrue(draw().contains("[••••••••••]"));
        steps("click 登录", "type 1 hunter22", "key enter");
        assertEquals(List.of("login hunter22"), sent());
        assertTrue(draw().contains("<登录> (inactive)"));
        assertTrue(draw().endsWith("§e已提交，等待服务器响应…"));
        steps("chat 密码错误", "type 1 hunter23", "key enter");
        assertEquals(List.of("login hunter22", "login hunter23"), sent());
        assertTrue(draw().contains("[密码（至少 5 位）]"));
    }

    // Switching either way starts no pause: the screen reopens right after a close.
    @Test
    void registerSendsMatchingPasswordTwice() throws Exception {
        steps("chat /login", "click 没有账号？去注册", "type 1 secret1", "type 2 secret2", "click 注册并登录");
        assertTrue(draw().contains("注册界桩账号"));
        assertTrue(draw().endsWith("§c两次输入的密码不一致"));
        steps("type 1 secret1", "type 2 secret1", "click 注册并登录");
        assertEquals(List.of("register secret1 secret1"), sent());
        steps("click 已有账号？去登录", "chat 已成功登录", "chat /login");
        assertTrue(draw().contains("登录界桩账号"));
    }

    @Test
    void shortPasswordOrNoPlayerSendsNothing() throws Exception {
        // After the box number the value is "  abcd  ", which trims to 4 characters, one short of
        // 5.
        steps("chat /login", "type 1   abcd  ", "click 登录");
        assertTrue(draw().endsWith("§c密码至少 5 位"));
        LocalPlayer player = Minecraft.getInstance().player;
        Minecraft.getInstance().player = null;
        try {
            steps("type 1 hunter22", "click 登录");
            assertTrue(draw().endsWith("§c密码至少 5 位"));
            steps("chat 已成功登录", "chat /login");
            assertEquals("no screen", draw());
        } finally {
            // Restored before sent(), which reads through the player, and before the shared
            // cleanup runs.
            Minecraft.getInstance().player = player;
        }
        assertEquals(List.of(), sent());
    }

    @Test
    void noReplyEndsTheWait() throws Exception {
        // One 8.5 second sleep, then the step's runTasks runs what the timeout queued from its own
        // thread, so the button is active again and the no-reply notice shows.
        steps("chat /login", "type 1 hunter22", "click 登录", "wait 8.5");
        assertTrue(draw().contains("<登录>\n"));
        assertTrue(draw().contains("§c服务器没有响应："));
    }
}
