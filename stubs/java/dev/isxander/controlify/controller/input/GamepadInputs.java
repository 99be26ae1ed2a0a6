// Stand-in for the Controlify API (dev.isxander.controlify), written from the mod's calls.
package dev.isxander.controlify.controller.input;

import net.minecraft.resources.ResourceLocation;

public class GamepadInputs {
    public static final ResourceLocation LEFT_STICK_BUTTON = input("left_stick_button");
    public static final ResourceLocation RIGHT_STICK_BUTTON = input("right_stick_button");
    public static final ResourceLocation LEFT_SHOULDER_BUTTON = input("left_shoulder_button");
    public static final ResourceLocation RIGHT_SHOULDER_BUTTON = input("right_shoulder_button");
    public static final ResourceLocation RIGHT_STICK_AXIS_UP = input("right_stick_up");
    public static final ResourceLocation RIGHT_STICK_AXIS_DOWN = input("right_stick_down");
    public static final ResourceLocation RIGHT_STICK_AXIS_LEFT = input("right_stick_left");
    public static final ResourceLocation RIGHT_STICK_AXIS_RIGHT = input("right_stick_right");

    private static ResourceLocation input(String name) {
        return ResourceLocation.fromNamespaceAndPath("gamepad", name);
    }

    public static ResourceLocation getBind(ResourceLocation input) {
        return input;
    }
}
