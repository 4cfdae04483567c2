package net.syretra.engine;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import org.junit.jupiter.api.Test;

import net.syretra.app.launcher.GameLauncherTest;
import net.syretra.core.engine.simulation.Binding;
import net.syretra.image.PlatformFactory;

class GameBaseTest {

    private static boolean await(Binding binding, boolean pressed) throws InterruptedException {
        for (int i = 0; i < 200 && binding.isPressed() != pressed; i++) {
            Thread.sleep(10);
        }
        return binding.isPressed() == pressed;
    }

    @Test
    void aPressedKeyIsReleasedAgain() throws Exception {
        GameBase game = GameLauncherTest.startedGame();
        KeyListener keys = (KeyListener) PlatformFactory.current().getDisplay().getKeyInput();
        Binding binding = game.controllers[0].getBinding(KeyEvent.VK_A);
        Canvas source = new Canvas();

        keys.keyPressed(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
        assertTrue(await(binding, true));
        keys.keyReleased(new KeyEvent(source, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
        assertTrue(await(binding, false));
    }
}
