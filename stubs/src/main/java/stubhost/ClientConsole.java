/*
 * Stand-in host (not part of the mod): the client side of the stand-in host. It builds the client
 * singleton (a 854x480 scaled window, a local player with a connection), calls the client entry
 * point, and runs the console lines "client key COMBO", "client widgets", "client click X Y" and
 * "client type TEXT" against it.
 */
package stubhost;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.lwjgl.glfw.GLFW;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_746;

public final class ClientConsole {
    private static final long WINDOW_HANDLE = 1L;
    private static final Set<Integer> KEYS_DOWN = new HashSet<>();
    private static class_310 client;
    private static int mouseX = -1;
    private static int mouseY = -1;

    private ClientConsole() {
    }

    /** Builds the client and calls com.galdarel.AdminPanelClient.onInitializeClient (when it is in the build). */
    public static void init() {
        client = new class_310(new class_1041(WINDOW_HANDLE, 854, 480), new class_746(new class_634()));
        Class<?> entry;
        try {
            entry = Class.forName("com.galdarel.AdminPanelClient");
        } catch (ClassNotFoundException notInBuild) {
            return;
        }
        try {
            ((ClientModInitializer) entry.getDeclaredConstructor().newInstance()).onInitializeClient();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The keyboard as InputUtil sees it. */
    public static boolean isKeyDown(long handle, int key) {
        return handle == WINDOW_HANDLE && KEYS_DOWN.contains(key);
    }

    /** One console line after "client ". */
    public static void handle(String args) {
        String[] parts = args.stripLeading().split(" ", 2);
        String rest = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "key" -> key(rest.trim());
            case "widgets" -> widgets();
            case "click" -> click(rest.trim());
            case "type" -> type(rest);
            default -> Out.line("[client] usage: client key COMBO | client widgets | client click X Y | client type TEXT");
        }
    }

    /** Holds the keys for one client tick, then releases them (the next tick sees the release). */
    private static void key(String combo) {
        List<Integer> keys = new ArrayList<>();
        for (String name : combo.toLowerCase(Locale.ROOT).split("\\+")) {
            int key = keyCode(name);
            if (key == GLFW.GLFW_KEY_UNKNOWN) {
                Out.line("[client] unknown key: " + name);
                return;
            }
            keys.add(key);
        }
        class_437 before = client.field_1755;
        KEYS_DOWN.addAll(keys);
        tick();
        KEYS_DOWN.removeAll(keys);
        tick();
        reportScreenChange(before);
    }

    private static int keyCode(String name) {
        switch (name) {
            case "alt":
                return GLFW.GLFW_KEY_LEFT_ALT;
            case "ctrl":
                return GLFW.GLFW_KEY_LEFT_CONTROL;
            case "shift":
                return GLFW.GLFW_KEY_LEFT_SHIFT;
            default:
                if (name.length() == 1 && name.charAt(0) >= 'a' && name.charAt(0) <= 'z') {
                    return GLFW.GLFW_KEY_A + (name.charAt(0) - 'a');
                }
                if (name.length() == 1 && name.charAt(0) >= '0' && name.charAt(0) <= '9') {
                    return GLFW.GLFW_KEY_0 + (name.charAt(0) - '0');
                }
                return GLFW.GLFW_KEY_UNKNOWN;
        }
    }

    private static void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    /** Renders one frame, then prints each widget (box, text, state) and each text drawn. */
    private static void widgets() {
        class_437 screen = client.field_1755;
        if (screen == null) {
            Out.line("[client] no screen open");
            return;
        }
        class_332 context = new class_332();
        screen.method_25394(context, mouseX, mouseY, 0.0F);
        Out.line("[client] screen: " + screen.method_25440().method_10851());
        for (class_364 child : screen.method_25396()) {
            if (!(child instanceof class_339 widget)) {
                continue;
            }
            StringBuilder line = new StringBuilder("  widget ")
                    .append(widget.getClass().getSimpleName())
                    .append(" x=").append(widget.method_46426())
                    .append(" y=").append(widget.method_46427())
                    .append(" w=").append(widget.method_25368())
                    .append(" h=").append(widget.method_25364())
                    .append(" \"").append(widget.method_25369().method_10851()).append('"');
            if (widget instanceof class_342 field) {
                line.append(" text=\"").append(field.method_1882()).append('"');
            }
            appendState(line, widget, "isOn", "on");
            appendState(line, widget, "getSelected", "selected");
            if (widget.method_25370()) {
                line.append(" focused");
            }
            Out.line(line.toString());
        }
        for (String text : context.drawnTexts()) {
            Out.line("  text " + text);
        }
    }

    /** Shows a widget's own public state getter (e.g. a chip's isOn, a picker's getSelected). */
    private static void appendState(StringBuilder line, Object widget, String getter, String label) {
        try {
            Method method = widget.getClass().getMethod(getter);
            line.append(' ').append(label).append('=').append(method.invoke(widget));
        } catch (NoSuchMethodException none) {
            // this widget has no such state
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A left click at X Y, routed by the screen to the widget under the mouse. */
    private static void click(String coords) {
        class_437 screen = client.field_1755;
        if (screen == null) {
            Out.line("[client] no screen open");
            return;
        }
        String[] xy = coords.split("\\s+");
        try {
            mouseX = Integer.parseInt(xy[0]);
            mouseY = Integer.parseInt(xy[1]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            Out.line("[client] usage: client click X Y");
            return;
        }
        if (!screen.method_25402(mouseX, mouseY, 0)) {
            Out.line("[client] nothing to click at " + mouseX + "," + mouseY);
        }
        reportScreenChange(screen);
    }

    /** Types the text, one character at a time, into the focused widget. */
    private static void type(String text) {
        class_437 screen = client.field_1755;
        if (screen == null) {
            Out.line("[client] no screen open");
            return;
        }
        for (char c : text.toCharArray()) {
            if (!screen.method_25400(c, 0)) {
                Out.line("[client] no text field has the focus");
                return;
            }
        }
    }

    private static void reportScreenChange(class_437 before) {
        class_437 now = client.field_1755;
        if (now == before) {
            return;
        }
        Out.line(now == null ? "[client] screen closed" : "[client] screen opened: " + now.method_25440().method_10851());
    }
}
