/*
 * Connects the fullscreen map to Controlify as an entrypoint. During pre-init it registers a
 * screen processor for Fullscreen and a binding context that is active only while a Fullscreen
 * screen is open. It then registers gamepad bindings for panning, zooming, the context menu and
 * waypoint creation, keeping each supplier in a static field and in CONTROLS_MAP. A radial-menu
 * binding opens the map and is checked on each controller tick. The API handle arrives later
 * through onControllersDiscovered, and hasController returns false until then.
 */
package journeymap.compat.controlify;

import dev.isxander.controlify.api.ControlifyApi;
import dev.isxander.controlify.api.bind.InputBindingBuilder;
import dev.isxander.controlify.api.bind.InputBindingSupplier;
import dev.isxander.controlify.api.entrypoint.ControlifyEntrypoint;
import dev.isxander.controlify.api.entrypoint.InitContext;
import dev.isxander.controlify.api.entrypoint.PreInitContext;
import dev.isxander.controlify.api.event.ControlifyEvents;
import dev.isxander.controlify.bindings.BindContext;
import dev.isxander.controlify.bindings.RadialIcons;
import dev.isxander.controlify.controller.input.GamepadInputs;
import dev.isxander.controlify.screenop.ScreenProcessorProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import journeymap.client.ui.UIManager;
import journeymap.client.ui.fullscreen.Fullscreen;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class Controlify implements ControlifyEntrypoint {
    // Returns true only when the API has been supplied and the current input mode is a controller.
    public static boolean hasController() {
        if(controlifyApi == null) return false;
        return controlifyApi.currentInputMode().isController();
    }


    public static InputBindingSupplier MAP_UP;
    public static InputBindingSupplier MAP_DOWN;
    public static InputBindingSupplier MAP_LEFT;
    public static InputBindingSupplier MAP_RIGHT;

    public static InputBindingSupplier ZOOM_IN;
    public static InputBindingSupplier ZOOM_OUT;

    public static InputBindingSupplier CREATE_WAYPOINT;
    public static InputBindingSupplier OPEN_CONTEXT;

    public static InputBindingSupplier OPEN_MAP_RADIAL;

    // Keyed by journeymap:<id> for each binding made through registerBinding; the radial-menu
    // binding is not added here.
    public static final Map<ResourceLocation, InputBindingSupplier> CONTROLS_MAP = new HashMap<>();

    // Null until onControllersDiscovered runs, which is why hasController checks it first.
    public static ControlifyApi controlifyApi;
    @Override
    public void onControllersDiscovered(ControlifyApi controlify) {
        controlifyApi = controlify;
    }

    @Override
    public void onControlifyInit(InitContext context) {}

    @Override
    public void onControlifyPreInit(PreInitContext context) {
        ScreenProcessorProvider.registerProvider(Fullscreen.class, FullscreenProcessor::new);

        // The predicate is tested against the Minecraft instance, so bindings limited to this
        // context apply only while the current screen is a Fullscreen.
        BindContext fullscreenContext = register("fullscreen_controller_context", mc -> mc.screen instanceof Fullscreen);

        MutableComponent category = Component.translatable("controlify.binding.journeymap.category");

        OPEN_CONTEXT = registerBinding(context, "open_context", fullscreenContext, category, GamepadInputs.LEFT_STICK_BUTTON);
        CREATE_WAYPOINT = registerBinding(context, "create_waypoint", fullscreenContext, category, GamepadInputs.RIGHT_STICK_BUTTON);
        ZOOM_IN = registerBinding(context, "zoom_in", fullscreenContext, category, GamepadInputs.LEFT_SHOULDER_BUTTON);
        ZOOM_OUT = registerBinding(context, "zoom_out", fullscreenContext, category, GamepadInputs.RIGHT_SHOULDER_BUTTON);

        MAP_UP = registerBinding(context, "pan_up", fullscreenContext, category, GamepadInputs.RIGHT_STICK_AXIS_UP);
        MAP_DOWN = registerBinding(context, "pan_down", fullscreenContext, category, GamepadInputs.RIGHT_STICK_AXIS_DOWN);
        MAP_LEFT = registerBinding(context, "pan_left", fullscreenContext, category, GamepadInputs.RIGHT_STICK_AXIS_LEFT);
        MAP_RIGHT = registerBinding(context, "pan_right", fullscreenContext, category, GamepadInputs.RIGHT_STICK_AXIS_RIGHT);

        // Registered directly rather than through registerBinding, so it gets no default input, is
        // allowed in both the radial menu and in game, shows a filled map icon, and stays out of
        // CONTROLS_MAP.
        OPEN_MAP_RADIAL = context.bindings().registerBinding((InputBindingBuilder builder) -> {
            builder.id(ResourceLocation.fromNamespaceAndPath("journeymap", "radial_menu_open_map"));
            builder.allowedContexts(BindContext.RADIAL_MENU, BindContext.IN_GAME);
            builder.category(category);
            builder.radialCandidate(RadialIcons.getItem(Items.FILLED_MAP));
            return builder;
        });

        ControlifyEvents.ACTIVE_CONTROLLER_TICKED.register(event -> {
            // justPressed reacts to the moment of pressing, so holding the input does not request
            // the map again on every tick.
            if(OPEN_MAP_RADIAL.on(event.controller()).justPressed()) {
                UIManager.INSTANCE.getOrOpenFullscreenMap();
            }
        });
    }

    // Builds the id in the journeymap namespace and limits the binding to the single given
    // context. It sets the default gamepad input only when bind is non-null, then records the
    // supplier in CONTROLS_MAP before returning it.
    private static InputBindingSupplier registerBinding(PreInitContext context, String id, BindContext bindContext, Component category, ResourceLocation bind) {
        ResourceLocation key = ResourceLocation.fromNamespaceAndPath("journeymap", id);
        InputBindingSupplier supplier = context.bindings().registerBinding((InputBindingBuilder builder) -> {
            builder.id(key);
            builder.allowedContexts(bindContext);
            builder.category(category);
            if (bind != null) {
                builder.defaultInput(GamepadInputs.getBind(bind));
            }
            return builder;
        });
        CONTROLS_MAP.put(key, supplier);
        return supplier;
    }

    private static BindContext register(String name, Function<Minecraft, Boolean> predicate) {
        BindContext context = new BindContext(ResourceLocation.fromNamespaceAndPath("journeymap", name), predicate);
        // Recorded in BindContext.CONTEXTS under its id, as well as being returned for use as an
        // allowed context.
        BindContext.CONTEXTS.put(context.id(), context);
        return context;
    }
}
