/*
 * Hooks the title screen so that WelcomeController opens its welcome overlay once init completes,
 * draws it after the vanilla render pass, and sees mouse clicks first. Mixin priority 1100 sets
 * where this mixin falls among others targeting TitleScreen.
 */
package com.mibevan.mcessentials.mixin;

import com.mibevan.mcessentials.client.welcome.WelcomeController;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.input.MouseButtonEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = TitleScreen.class, priority = 1100)
abstract class TitleScreenMixin {
    @Inject(method = "init", at = @At("TAIL"))
    private void mce$openWelcomeOverlay(CallbackInfo ci) {
        WelcomeController.onTitleScreenInitialised();
    }

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void mce$renderWelcomeOverlay(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        // Injected at TAIL, so the fallback overlay is drawn over the finished title screen. The
        // install call that follows runs on every render pass.
        WelcomeController.renderVanillaFallback(graphics, mouseX, mouseY, partialTick);
        WelcomeController.installFancyMenuOverlay();
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void mce$handleWelcomeModal(MouseButtonEvent click, boolean doubled, CallbackInfoReturnable<Boolean> cir) {
        if (WelcomeController.handleScreenClick(click)) {
            // A click the modal consumed cancels the vanilla mouseClicked, so title-screen buttons
            // underneath are not triggered.
            cir.setReturnValue(true);
        }
    }
}
