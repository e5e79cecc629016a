/* Stand-in FancyMenu's hook: draws the held overlays once the game has drawn the current screen. */
package de.keksuccino.fancymenu.mixin;

import de.keksuccino.fancymenu.util.rendering.ui.screen.ScreenOverlayHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
abstract class MinecraftMixin {
    @Inject(method = "render", at = @At("TAIL"))
    private void fancymenu$renderOverlays(GuiGraphicsExtractor graphics, int mouseX, int mouseY, CallbackInfo ci) {
        ScreenOverlayHandler.INSTANCE.render(graphics, mouseX, mouseY);
    }
}
