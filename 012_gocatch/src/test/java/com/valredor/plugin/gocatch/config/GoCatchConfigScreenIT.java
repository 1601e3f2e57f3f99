/*
 * Drives the config screen through a scripted client. The script opens the screen, switches tabs,
 * enters an invalid and then a valid ring max size, applies, resets and cancels. It then checks
 * the drawn rows, the inactive Apply button and the saved file.
 */
package com.valredor.plugin.gocatch.config;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.loader.impl.launch.LauncherProcess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GoCatchConfigScreenIT {
    @TempDir Path dir;

    @Test
    void editsValidatesAndAppliesTheConfigFile() throws Exception {
        Path file = dir.resolve("config/cobblemongocatch.properties");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "targetingRange=12.0\n");
        // "click Ring visibility" changes the visibility mode before the invalid size is typed on
        // the Ring tab.
        String out = LauncherProcess.run(dir, "client", "modmenu cobblemongocatch", "screen",
            "click Ring visibility", "click Ring", "type Ring max size abc", "render", "click General", "click Ring", "render",
            "type Ring max size 1.8", "click Apply", "render", "screen", "click Reset Defaults", "screen", "click Cancel");
        // Every part after the first follows one dump of the config screen, so screens[2] onward
        // are compared by position.
        String[] screens = out.split("\\[screen] Cobblemon Go Catch Config\n");
        assertTrue(screens[2].contains("button \"General\" (inactive)\n") && screens[2].contains("field \"Targeting range\" = \"12.0\"")
            && screens[2].contains("button \"Enabled: ON\""), out);
        // the invalid value marks its row and field, also once the screen is rebuilt, and disables Apply
        assertTrue(out.contains("[draw] text 34 444 #FFFDA4AF \"must be a finite number\"\n"), out);
        // The invalid field is drawn with its error tint in both renders, before and after
        // switching tabs.
        assertEquals(2, out.split("\\[draw] field \"Ring max size\" 1018 424 = \"abc\" #FFA0A0\n", -1).length - 1, out);
        assertTrue(out.contains("[draw] button \"Apply\" 34 742 298x20 inactive"), out);
        assertTrue(out.contains("[draw] text 34 728 #FF8CE99A \"Applied to cobblemongocatch.properties.\""), out);
        String saved = Files.readString(file);
        // Apply writes the new maximum, keeps the file's targeting range, and saves the visibility
        // mode picked earlier as wild_only.
        assertTrue(saved.contains("ringMaxSize=1.8") && saved.contains("targetingRange=12.0")
            && saved.contains("ringVisibilityMode=wild_only"), saved);
        // The field shows 1.8 after Apply and the default 1.5 after Reset Defaults.
        assertTrue(screens[3].contains("= \"1.8\"") && screens[4].contains("= \"1.5\""), out);
        // Cancel leaves the screen and returns to the title screen.
        assertTrue(out.substring(out.lastIndexOf("[screen]")).startsWith("[screen] Title Screen"), out);
    }
}
