/*
 * Plain stand-in of Minecraft's Screen (intermediary class_437) for the stand-in host (not the real
 * game): on opening it takes the window's scaled size and runs init; it renders its widgets; a mouse
 * click goes to the first child under the mouse, which takes the focus; typed characters go to the
 * focused child.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364 {
    private final class_2561 title;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_339> drawables = new ArrayList<>();
    private class_364 focusedChild;

    /** client */
    protected class_310 field_22787;
    /** width */
    public int field_22789;
    /** height */
    public int field_22790;
    /** textRenderer */
    protected class_327 field_22793;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    /** getTitle */
    public class_2561 method_25440() {
        return title;
    }

    /** init(client, width, height): called by setScreen */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        drawables.clear();
        focusedChild = null;
        method_25426();
    }

    /** init */
    protected void method_25426() {
    }

    /** addDrawableChild */
    protected <T extends class_339> T method_37063(T widget) {
        drawables.add(widget);
        children.add(widget);
        return widget;
    }

    /** remove */
    protected void method_37066(class_364 child) {
        drawables.remove(child);
        children.remove(child);
    }

    /** children */
    public List<? extends class_364> method_25396() {
        return children;
    }

    /** setFocused(Element): the old one loses focus, the new one gains it */
    public void method_25395(class_364 child) {
        if (focusedChild != null) {
            focusedChild.method_25365(false);
        }
        if (child != null) {
            child.method_25365(true);
        }
        focusedChild = child;
    }

    /** render: the widgets draw themselves */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 drawable : new ArrayList<>(drawables)) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    /** renderBackground */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /** shouldPause */
    public boolean method_25421() {
        return true;
    }

    /** shouldCloseOnEsc */
    public boolean method_25422() {
        return true;
    }

    /** close */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : new ArrayList<>(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                method_25395(child);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return focusedChild != null && focusedChild.method_25400(chr, modifiers);
    }
}
