package com.lorlevo;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.Console;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the plugin as the start does: the stand-in server loads it through plugin.yml. */
class LorleVoTest {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private Console console;

    @BeforeEach
    void load() throws Exception {
        // Auto-flush is on, so each println reaches the buffer at once. A new console per test
        // also clears the event handlers left by the previous test.
        console = new Console(new PrintStream(printed, true, UTF_8));
    }

    /** Runs the console lines and returns what they printed. */
    private String run(String... lines) throws Exception {
        // Output from loading stays in the buffer until the first run, and that is the text the
        // enabled check reads.
        printed.reset();
        for (String line : lines) console.run(line);
        return printed.toString(UTF_8);
    }

    private String balance() throws Exception {
        return run("million balance");
    }

    @Test
    void loadsAndAnswersMillionWithUsage() throws Exception {
        assertTrue(printed.toString(UTF_8).contains("Enabled LorleVo"));
        String usage = "[console] §7Usage: /million <start|stop|balance|reset|threshold>\n";
        assertEquals(usage + usage, run("million", "million fly"));
    }

    @Test
    void startGreetsEveryoneAndASecondStartDoesNotCreditTwice() throws Exception {
        String out = run("join Steve", "join Alex", "million start");
        assertTrue(out.contains("[broadcast] §7Thank you for watching §bPixelbrook§7!"));
        assertTrue(out.contains("[Steve title] §bPixelbrook / §7Thank you for watching!"));
        assertTrue(out.contains("[Alex title] §bPixelbrook / §7Thank you for watching!"));
        assertTrue(out.contains("[broadcast] §7Drop blocks to sell them. Reach §e§l$1,000,000§r§7 to WIN!"));
        // A second start must not register the drop handler again: one DIRT still adds $50, not
        // $100.
        run("million start", "give Steve DIRT", "drop Steve DIRT");
        assertEquals("[console] §aCurrent balance: §e§l$50\n", balance());
    }

    @Test
    void dropsAreSoldByThePriceTableOnlyWhileRunning() throws Exception {
        // The goal is raised first so that 64 diamonds at $30,000 each ($1,920,000) do not win and
        // stop the challenge.
        run("join Steve", "million threshold 2000000", "million start", "give Steve DIAMOND 64");
        assertEquals("[Steve title] §a§l+$1,920,000 / \n[Steve sound] ENTITY_EXPERIENCE_ORB_PICKUP\n",
                run("drop Steve DIAMOND"));
        assertTrue(run("give Steve GRAVEL", "drop Steve GRAVEL").contains("+$500 "));
        assertTrue(run("give Steve TORCH 3", "drop Steve TORCH").contains("+$30 "));
        run("million stop", "give Steve DIRT");
        // After stop the drop is neither sold nor removed, so the console reports it lying on the
        // ground.
        assertEquals("Steve's DIRT x1 lies on the ground\n", run("drop Steve DIRT"));
        // 1,920,000 + 500 + 30 = 1,920,530; the unsold DIRT adds nothing.
        assertTrue(balance().endsWith("$1,920,530\n"));
    }

    @Test
    void resetClearsTheBalanceWithOrWithoutAChallenge() throws Exception {
        run("join Steve", "million start", "give Steve DIRT 2", "drop Steve DIRT");
        assertEquals("[console] §aCurrent balance: §e§l$100\n", balance());
        assertEquals("[console] §aBalance reset to $0.\n", run("million reset"));
        assertTrue(balance().endsWith("$0\n"));
        // Reset also works while stopped: the $50 earned here is cleared after stop.
        run("give Steve DIRT", "drop Steve DIRT", "million stop", "million reset");
        assertTrue(balance().endsWith("$0\n"));
    }

    @Test
    void thresholdShowsSetsAndRefusesBadGoals() throws Exception {
        assertEquals("[console] §eCurrent threshold: §a$1,000,000\n", run("million threshold"));
        assertEquals("[console] §aThreshold set to $2,000,000\n", run("million threshold 2000000"));
        assertEquals("[console] §cThreshold must be greater than 0.\n", run("million threshold 0"));
        assertEquals("[console] §cInvalid number: abc\n", run("million threshold abc"));
        // The refused values left the earlier goal of $2,000,000 in place.
        assertTrue(run("million threshold").endsWith("$2,000,000\n"));
    }

    @Test
    void reachingTheGoalWinsForEveryoneAndStops() throws Exception {
        // One dragon egg alone reaches the default $1,000,000 goal; the DIRT given here is used
        // afterwards to check that selling has ended.
        run("join Steve", "join Alex", "million start", "give Steve DRAGON_EGG", "give Steve DIRT");
        String out = run("drop Steve DRAGON_EGG");
        assertTrue(out.contains("[broadcast] §6§l★ §e§lSteve REACHED $1,000,000! §6§l★"));
        assertTrue(out.contains("[broadcast] §e§lTHE CHALLENGE IS COMPLETE!"));
        for (String name : new String[] {"Steve", "Alex"}) {
            assertTrue(out.contains("[" + name + " title] §6§l$1,000,000! / §e§lCHALLENGE COMPLETE!"));
            assertTrue(out.contains("[" + name + " sound] UI_TOAST_CHALLENGE_COMPLETE"));
        }
        assertTrue(out.contains("Final balance: §e§l$1,000,000"));
        assertTrue(run("drop Steve DIRT").contains("lies on the ground"));
        assertTrue(balance().endsWith("$1,000,000\n"));
    }

    @Test
    void hudShowsBalanceBarAndPercentUntilStopped() throws Exception {
        run("join Steve", "join Alex", "million start", "give Steve ANCIENT_DEBRIS", "drop Steve ANCIENT_DEBRIS");
        // $400,000 of $1,000,000 is 40%, shown as 4 filled cells out of 10.
        String hud = " action bar] §e§l$400,000 §r§a████§7░§7░§7░§7░§7░§7░ §f§l40%\n";
        // Five ticks give exactly one update per player, in join order.
        assertEquals("[Steve" + hud + "[Alex" + hud, run("tick 5"));
        String out = run("million stop");
        assertTrue(out.contains("[Steve action bar] \n[Alex action bar] \n"));
        // No output after stop shows that the HUD timer was cancelled.
        assertEquals("", run("tick 20"));
    }

    @Test
    void loreShowsPricesAndIsTheSameForEveryStackOfAMaterial() throws Exception {
        run("join Steve", "give Steve DIRT 30", "give Steve TORCH", "million start");
        // One tick after start is enough for lore to appear on stacks given before the start.
        run("tick");
        String dirt = " | §7Value: §a$50 §7each | §8Drop to sell!\n";
        String torch = "[Steve inventory] TORCH x1 | §7Value: §a$10 §7each | §8Drop to sell!\n";
        assertEquals("[Steve inventory] DIRT x30" + dirt + torch, run("inv Steve"));
        // Dropping 20 of 30 splits the stack and leaves 10 with the same lore; the later 5 DIRT
        // lands in a new slot after TORCH and gets lore within 10 ticks.
        run("drop Steve DIRT 20", "give Steve DIRT 5", "tick 10");
        assertEquals("[Steve inventory] DIRT x10" + dirt + torch + "[Steve inventory] DIRT x5" + dirt, run("inv Steve"));
    }

    @Test
    void stopAtTheConsoleCancelsTheTimers() throws Exception {
        run("join Steve", "million start");
        assertTrue(run("tick").contains("[Steve action bar]"));
        // Console stop disables the plugin, after which 20 ticks bring no action bar.
        assertFalse(run("stop", "tick 20").contains("action bar"));
    }
}
