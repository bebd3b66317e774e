/*
 * Plain stand-in of Minecraft's ClientPlayNetworkHandler (intermediary class_634) for the stand-in
 * host (not the real game): a command sent to the server is printed as "[client sends] /command".
 */
package net.minecraft;

public class class_634 {
    /** sendChatCommand: the command without its leading "/" */
    public void method_45730(String command) {
        stubhost.Out.line("[client sends] /" + command);
    }
}
