/*
 * Turns the server's chat prompts into a password screen and closes it again on success. Each game
 * chat message is tested by substring, in a fixed order, and the matching action is queued onto
 * the client thread. Two static fields are shared across calls: `active` holds the login screen
 * being tracked, and `suppressedUntil` is set when the player dismisses that screen, so automatic
 * reopening pauses for 15 seconds. `LoginScreen` calls back into `switchMode` and
 * `onScreenClosed`.
 */
package top.syravo.auth;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthModClient implements ClientModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("jiezhuang-auth");

    private static LoginScreen active;
    private static long suppressedUntil = 0L;

    @Override
    public void onInitializeClient() {
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            String plain = message.getString();
            Minecraft client = Minecraft.getInstance();

            // The "already registered" phrases are checked first because some of them also contain
            // "/login" or "注册", which the later branches would otherwise catch.
            if (plain.contains("已经在此服务器注册过")
                || plain.contains("已注册")
                || plain.contains("请使用 /login")
                || plain.contains("请使用/login")) {
                client.execute(() -> alreadyRegistered(client, plain));
            } else if (plain.contains("/register") || plain.contains("/login")) {
                // Always opens in login mode, even when the prompt mentions /register; the player
                // reaches register mode through the screen's toggle button.
                client.execute(() -> open(client, false));
            } else if (plain.contains("已成功登录") || plain.contains("已成功注册")) {
                client.execute(() -> close(client));
            } else if (plain.contains("注册") || plain.contains("登录") || plain.contains("密码")) {
                client.execute(() -> {
                    if (active != null) {
                        active.showError(plain);
                    }
                });
            }
        });

        // 其他界面盖住登录界面时不再跟踪它，等服务器下次提示再弹出
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // A `LoginScreen` being re-initialised passes this check, because `active` is set
            // before the screen is shown.
            if (active != null && screen != active) {
                active = null;
                LOGGER.info("登录界面被 {} 覆盖，等待服务器提示后重新弹出", screen.getClass().getSimpleName());
            }
        });

        LOGGER.info("界桩登录助手已加载");
    }

    private static void open(Minecraft client, boolean register) {
        try {
            if (System.currentTimeMillis() < suppressedUntil) {
                return;
            }
            // Without a player there is no server connection, so the prompt is ignored.
            if (client.player == null) {
                return;
            }
            if (active != null) {
                // A repeated prompt must not turn a register screen back into login and wipe
                // what the player typed, so only a call for register mode switches.
                if (register && !active.isRegister()) {
                    switchMode(register);
                }
                return;
            }
            active = new LoginScreen(register);
            client.setScreenAndShow(active);
            LOGGER.info("打开登录界面 register={}", register);
        } catch (Throwable t) {
            LOGGER.error("打开登录界面失败", t);
        }
    }

    private static void alreadyRegistered(Minecraft client, String serverMessage) {
        if (active == null) {
            open(client, false);
            return;
        }
        if (active.isRegister()) {
            switchMode(false);
            // `switchMode` swallows failures and may leave `active` null.
            if (active != null) {
                active.showError("该账号已注册，请直接输入密码登录");
            }
        } else {
            active.showError(serverMessage);
        }
    }

    static void switchMode(boolean register) {
        try {
            // Clears the old reference so it is not kept if building the new screen throws.
            // Setting `active` to the new screen before showing it means the old screen's
            // `removed` callback does not match, so switching never starts the suppression.
            active = null;
            Minecraft client = Minecraft.getInstance();
            active = new LoginScreen(register);
            client.setScreenAndShow(active);
        } catch (Throwable t) {
            LOGGER.error("切换登录模式失败", t);
        }
    }

    private static void close(Minecraft client) {
        try {
            if (active != null) {
                // Cleared before closing so that `onScreenClosed` does not take a successful login
                // for a dismissal.
                active = null;
                client.setScreenAndShow(null);
                LOGGER.info("登录成功，关闭界面");
            }
        } catch (Throwable t) {
            LOGGER.error("关闭登录界面失败", t);
        }
    }

    static void onScreenClosed(LoginScreen screen) {
        // Only the screen still being tracked counts as dismissed; for example, closing it at
        // 100000 ms ignores prompts until 115000 ms.
        if (active == screen) {
            active = null;
            suppressedUntil = System.currentTimeMillis() + 15_000L;
            LOGGER.info("玩家关闭登录界面，15 秒内不再自动弹出");
        }
    }
}
