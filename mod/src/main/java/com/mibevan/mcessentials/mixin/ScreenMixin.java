/*
 * Sends every key press on any Screen to WelcomeController before the screen's own handler runs,
 * so the welcome overlay gets the key first.
 */
package com.mibevan.mcessentials.mixin;

import com.mibevan.mcessentials.client.welcome.WelcomeController;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Screen.class)
abstract class ScreenMixin {
    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void mce$dismissWelcomeOverlay(KeyEvent event, CallbackInfoReturnable<Boolean> cir) {
        if (WelcomeController.handleScreenKey(event)) {
            // Setting true cancels the rest of keyPressed, so a key the overlay consumed never
            // reaches the screen underneath.
            cir.setReturnValue(true);
        }
    }
}
