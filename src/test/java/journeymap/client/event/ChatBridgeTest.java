/*
 * Drives a booted test game through typed chat and commands to check how incoming chat holding a
 * waypoint in bracket form is rewritten, and which commands reach the server. All tests share one
 * game booted once in boot, so chat history and the sent-to-server list carry over from test to
 * test.
 */
package journeymap.client.event;

import java.nio.file.Path;
import java.util.List;

import journeymap.TestGame;
import journeymap.client.command.CmdShareWaypoint;
import journeymap.client.ui.waypointmanager.notification.PendingWaypointsScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class ChatBridgeTest {
    /**
     * A complete waypoint in the bracket form; the link test compares its text exactly, both in
     * the chat line and in the click command.
     */
    static final String HOME = "[name:\"Home\", x:1, y:64, z:-3, dim:minecraft:overworld]";

    @TempDir
    static Path gameDir;
    static Minecraft mc;

    @BeforeAll
    static void boot() {
        mc = TestGame.boot(gameDir);
    }

    /**
     * Returns the newest chat line, so it needs at least one message: on an empty chat it asks for
     * index -1 and throws.
     */
    static Component lastChat() {
        List<Component> chat = mc.gui.getChat().getMessages();
        return chat.get(chat.size() - 1);
    }

    @Test
    void aReceivedWaypointBecomesALinkThatOpensThePendingScreen() {
        TestGame.type("meet at " + HOME + " now");

        Component message = lastChat();
        assertEquals("<Player> meet at " + HOME + " now", message.getString());
        // Only the waypoint part of the message carries a click event, so the first sibling with
        // one is the link; orElseThrow fails the test if no link was added.
        Component link = message.getSiblings().stream().filter(c -> c.getStyle().getClickEvent() != null).findFirst().orElseThrow();
        assertEquals(HOME, link.getString());
        assertEquals(ClickEvent.Action.RUN_COMMAND, link.getStyle().getClickEvent().getAction());
        // The command puts the sender's name before the waypoint text, which lets the pending
        // screen show who sent it, as the last check expects.
        assertEquals(CmdShareWaypoint.COMMAND + "Player " + HOME, link.getStyle().getClickEvent().getValue());

        // Clicks the link through the test game's link command, passing the chat's current message
        // count.
        TestGame.type("link " + mc.gui.getChat().getMessages().size());
        assertInstanceOf(PendingWaypointsScreen.class, mc.screen);
        assertTrue(TestGame.screenTexts().containsAll(List.of("Home", "Player")));
    }

    @Test
    void aMessageWithoutAWaypointIsLeftAsItWas() {
        // A bracket with only a name has no coordinates or dimension, so it must stay plain text.
        TestGame.type("hello [name:\"Home\"]");

        Component message = lastChat();
        assertEquals("<Player> hello [name:\"Home\"]", message.getString());
        // No siblings means the message was not split into styled parts.
        assertEquals(List.of(), message.getSiblings());
    }

    @Test
    void theMixinKeepsJmcCommandsFromTheServerAndLetsOthersThrough() {
        List<String> sent = mc.getConnection().getSentToServer();
        // Cleared first because the list belongs to the shared game and may hold commands from
        // other tests.
        sent.clear();

        // True shows the jmc command was handled; the equality below then shows only the ordinary
        // command went to the server.
        assertTrue(mc.getConnection().sendUnsignedCommand("jmc pending"));
        TestGame.type("/time set day");
        assertEquals(List.of("/time set day"), sent);
    }
}
