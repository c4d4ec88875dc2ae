/*
 * A password form in either login or register mode; the mode is fixed per instance, and switching
 * builds a new screen. Submitting validates the input, sends the login or register command, and
 * locks the submit button as pending. The pending state ends when `AuthModClient` passes a server
 * reply to `showError`, or when the 8-second timeout fires. Closing the screen reports back
 * through `removed`.
 */
package top.syravo.auth;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class LoginScreen extends Screen {
    private final boolean register;
    private EditBox password;
    private EditBox confirm;
    private StringWidget status;
    private Button submitButton;
    private boolean pending;
    private Thread timeout;

    public LoginScreen(boolean register) {
        super(Component.literal("界桩登录"));
        this.register = register;
    }

    boolean isRegister() {
        return register;
    }

    @Override
    protected void init() {
        int cx = this.width / 2;
        // The layout hangs off `top`; for a height of 240, `top` is 50, so the title sits at 14,
        // the password at 50, confirm at 74 and submit at 94.
        int top = this.height / 2 - 70;

        StringWidget title = new StringWidget(
            Component.literal(register ? "注册界桩账号" : "登录界桩账号"), this.font);
        title.setX(cx - title.getWidth() / 2);
        title.setY(top - 36);
        this.addRenderableWidget(title);

        this.password = new EditBox(this.font, cx - 100, top, 200, 20, Component.literal("密码"));
        this.password.setMaxLength(64);
        this.password.setHint(Component.literal("密码（至少 5 位）"));
        // The formatter masks only what is drawn, so `getValue` still returns the typed text.
        this.password.addFormatter((s, i) -> FormattedCharSequence.forward("•".repeat(s.length()), Style.EMPTY));
        this.addRenderableWidget(this.password);

        // The submit row keeps its place below the confirm slot even in login mode, where that
        // slot stays empty.
        int y = top + 44;
        if (register) {
            this.confirm = new EditBox(this.font, cx - 100, top + 24, 200, 20, Component.literal("确认密码"));
            this.confirm.setMaxLength(64);
            this.confirm.setHint(Component.literal("再输入一次密码"));
            this.confirm.addFormatter((s, i) -> FormattedCharSequence.forward("•".repeat(s.length()), Style.EMPTY));
            this.addRenderableWidget(this.confirm);
        }

        this.submitButton = Button.builder(Component.literal(register ? "注册并登录" : "登录"),
            b -> submit()).bounds(cx - 100, y, 200, 20).build();
        this.addRenderableWidget(this.submitButton);

        // 在注册与登录两种模式之间切换
        this.addRenderableWidget(Button.builder(
            Component.literal(register ? "已有账号？去登录" : "没有账号？去注册"),
            b -> AuthModClient.switchMode(!register))
            .bounds(cx - 100, y + 26, 200, 20).build());

        this.addRenderableWidget(Button.builder(Component.literal("稍后再说"),
            b -> this.onClose()).bounds(cx - 100, y + 52, 200, 20).build());

        this.status = new StringWidget(Component.literal(""), this.font);
        this.status.setX(cx - 140);
        this.status.setY(y + 82);
        this.status.setWidth(280);
        this.addRenderableWidget(this.status);

        this.setInitialFocus(this.password);
    }

    private void submit() {
        // Stops a second command from being sent while one is awaiting an answer, for example from
        // pressing Enter twice.
        if (pending) {
            return;
        }
        String pass = password.getValue().trim();
        // Input is trimmed first, so surrounding spaces neither count toward the 5-character
        // minimum nor get sent.
        if (pass.length() < 5) {
            showError("密码至少 5 位");
            return;
        }
        if (register && confirm != null && !pass.equals(confirm.getValue().trim())) {
            showError("两次输入的密码不一致");
            return;
        }

        Minecraft client = Minecraft.getInstance();
        // Without a connection there is nothing to send to; this returns without showing any
        // message.
        if (client.player == null) {
            return;
        }
        try {
            // Register mode sends the password twice, once as the password and once as the
            // confirmation, in the form `register p p`.
            client.player.connection.sendCommand(register
                ? "register " + pass + " " + pass
                : "login " + pass);
            AuthModClient.LOGGER.info("已发送{}命令", register ? "注册" : "登录");
        } catch (Exception e) {
            AuthModClient.LOGGER.error("发送命令失败", e);
            showError("发送失败，请关掉界面后手动输入 /" + (register ? "register 密码 密码" : "login 密码"));
            return;
        }
        password.setValue("");
        if (confirm != null) {
            confirm.setValue("");
        }

        pending = true;
        if (submitButton != null) {
            submitButton.active = false;
        }
        // `§e` is Minecraft's legacy yellow colour code.
        status.setMessage(Component.literal("§e已提交，等待服务器响应…"));
        startTimeout();
    }

    private void startTimeout() {
        // 8 秒内服务器仍未响应，则解除等待状态并提示玩家
        Thread thread = new Thread(() -> {
            try {
                Thread.sleep(8000L);
            } catch (InterruptedException ignored) {
                return;
            }
            Minecraft.getInstance().execute(() -> {
                if (!pending) {
                    return;
                }
                showError("服务器没有响应：该账号可能已经注册，请点「已有账号？去登录」，或稍后重试");
            });
        }, "jiezhuang-auth-timeout");
        thread.setDaemon(true);
        timeout = thread;
        thread.start();
    }

    void showError(String message) {
        // Any server message forwarded here counts as the reply, which ends the pending state and
        // re-enables submit.
        this.pending = false;
        // Stops this wait's timer, so it cannot end the next submit's wait early.
        if (timeout != null) {
            timeout.interrupt();
        }
        if (submitButton != null) {
            submitButton.active = true;
        }
        // The `§c` prefix shows the message in red; the fields are cleared so the player retypes
        // from scratch.
        status.setMessage(Component.literal("§c" + message));
        password.setValue("");
        if (confirm != null) {
            confirm.setValue("");
        }
        this.setInitialFocus(password);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Enter submits from any focused widget and is consumed, so it does not reach the default
        // handling.
        if (event.isConfirmation()) {
            submit();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void removed() {
        // Called before the parent's cleanup so that `AuthModClient` can decide whether this was a
        // dismissal.
        AuthModClient.onScreenClosed(this);
        super.removed();
    }
}
