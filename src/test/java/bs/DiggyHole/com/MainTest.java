/*
 * Drives the Main plugin end to end with console lines that Server parses, and checks the results
 * in three places: text captured from System.out, the plugin's Players, Lounge, Points and Started
 * fields, and config.yml under a temporary folder. start redirects System.out before it builds the
 * Server, because Server and Player print straight to it. The two logins come before load, so
 * onEnable finds Al and Bo already online. setUp builds the lounge, the spawn and a 30 x 25 x 40
 * selection that several tests need. count and assertSaw search all output since the last reset.
 */
package bs.DiggyHole.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.regex.Pattern;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each test loads the plugin as the stand-in server does, with Al (op) and Bo online, and drives
 * it with console lines.
 */
public class MainTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Collects every printed line, including players' messages and stack traces; only out.reset
	 * clears it, so each count covers the whole test up to that point.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;
	Main plugin;

	@Before
	public void start() throws Exception
	{
		// Must come before new Server and the logins, since their output goes straight to
		// System.out; with autoflush, each println lands in out at once.
		System.setOut(new PrintStream(out, true));
		server = new Server();
		// Logging in before load means onEnable already finds Al and Bo online, which
		// enableWritesConfigAndMarksOnlinePlayersOutOfGame relies on.
		run("login Al op", "login Bo");
		// config.yml then lives in DiggyHole under the temporary root, the path that saved reads.
		plugin = (Main) server.load(folder.getRoot());
	}

	void run(String... lines)
	{
		for(String line : lines)
		{
			server.run(line);
		}
	}

	int count(String text)
	{
		// Counts non-overlapping occurrences; the -1 limit keeps trailing empty pieces, so a match
		// at the very end still counts: "a..b..." split on a quoted "..." gives ["a..b", ""], so
		// 1, where the default limit would give 0.
		return out.toString().split(Pattern.quote(text), -1).length - 1;
	}

	void assertSaw(String... lines)
	{
		for(String line : lines)
		{
			assertTrue(line, count(line) > 0);
		}
	}

	/**
	 * Lounge at 100 70 100, spawn at 50 70 60, a region of 30 x 25 x 40 blocks.
	 */
	void setUp()
	{
		// Al is op, so the admin commands succeed; setlounge and setspawn take Al's position at
		// that moment, hence each tp just before, and pos1 and pos2 set the two corners that /dh
		// select reads.
		run("Al tp 100 70 100", "Al /dh setlounge", "Al tp 50 70 60", "Al /dh setspawn", "Al pos1 0 0 0", "Al pos2 29 24 39", "Al /dh select");
	}

	FileConfiguration saved() throws Exception
	{
		FileConfiguration config = new FileConfiguration();
		config.load(new File(folder.getRoot(), "DiggyHole/config.yml"));
		return config;
	}

	World world()
	{
		// The world comes from the saved selection.min, so setUp must have run; without a
		// selection, get returns null and the cast call throws.
		return ((Location) plugin.getConfig().get("selection.min")).getWorld();
	}

	void awaitCountdownEnd() throws InterruptedException
	{
		// The countdown ends on another thread, so this polls every 100 ms for up to 400 rounds,
		// about 40 s, then fails if Started is still set.
		for(int i = 0; i < 400 && plugin.Started; i++)
		{
			Thread.sleep(100);
		}
		assertFalse(plugin.Started);
	}

	/**
	 * Every block of the region is stone or ore, and no ore passes its share of 30 000 blocks.
	 */
	void assertRefilled()
	{
		// Each cap sits at the same index as its ore: at most 2 diamond, 9 coal, 4 iron, 18 gold
		// and 2 emerald ores, so the two arrays must stay aligned.
		Material[] ores = {Material.DIAMOND_ORE, Material.COAL_ORE, Material.IRON_ORE, Material.GOLD_ORE, Material.EMERALD_ORE};
		int[] shares = {2, 9, 4, 18, 2};
		// Indexed by Material ordinal, so a single pass tallies every type, AIR and GOLD_BLOCK
		// included.
		int[] counts = new int[Material.values().length];
		for(int x = 0; x < 30; x++)
			for(int y = 0; y < 25; y++)
				for(int z = 0; z < 40; z++)
					counts[world().getBlockAt(x, y, z).getType().ordinal()]++;
		// Stone plus the five ores must fill all 30 x 25 x 40 = 30 000 positions, so any AIR left,
		// or a corner GOLD_BLOCK left by select, makes this fail.
		int placed = counts[Material.STONE.ordinal()];
		for(int i = 0; i < ores.length; i++)
		{
			assertTrue(ores[i].name(), counts[ores[i].ordinal()] <= shares[i]);
			placed += counts[ores[i].ordinal()];
		}
		assertEquals(30000, placed);
	}

	@Test
	public void enableWritesConfigAndMarksOnlinePlayersOutOfGame()
	{
		assertTrue(new File(folder.getRoot(), "DiggyHole/config.yml").exists());
		assertEquals(false, plugin.Players.get("Bo"));
		assertEquals(false, plugin.Lounge.get("Bo"));
	}

	@Test
	public void selectSavesTheRegionAndMarksItsCorners() throws Exception
	{
		setUp();
		assertSaw("Al: Changed selection.");
		FileConfiguration config = saved();
		assertEquals(30, config.getInt("selection.width"));
		assertEquals(25, config.getInt("selection.height"));
		assertEquals(40, config.getInt("selection.lenght"));
		assertEquals(39, ((Location) config.get("selection.max")).getBlockZ());
		// select marks both corners with GOLD_BLOCK, and the refill checks in later tests need
		// those blocks overwritten.
		assertEquals(Material.GOLD_BLOCK, world().getBlockAt(0, 0, 0).getType());
		assertEquals(Material.GOLD_BLOCK, world().getBlockAt(29, 24, 39).getType());
	}

	@Test
	public void setspawnSavesTheLocation() throws Exception
	{
		run("Al tp 50 70 60", "Al /dh setspawn");
		assertSaw("Al: Changed spawn point.");
		assertEquals(60, ((Location) saved().get("spawn")).getBlockZ());
	}

	@Test
	public void setloungeSavesTheLocation() throws Exception
	{
		run("Al tp 100 70 90", "Al /dh setlounge");
		assertSaw("Al: Changed lounge.");
		assertEquals(90, ((Location) saved().get("lounge")).getBlockZ());
	}

	@Test
	public void setupSurvivesARestart() throws Exception
	{
		setUp();
		// A fresh Server and Main read only what config.yml kept, so the lounge teleport and the
		// values below prove the setup was saved; reset drops earlier teleports, so only the new
		// join can match.
		out.reset();
		server = new Server();
		plugin = (Main) server.load(folder.getRoot());
		run("login Al", "Al /dh join");
		assertSaw("Al teleported to 100.0 70.0 100.0");
		assertEquals(50, ((Location) plugin.getConfig().get("spawn")).getBlockX());
		assertEquals(40, plugin.getConfig().getInt("selection.lenght"));
	}

	@Test
	public void joinEquipsThePlayerAndTwoStartTheCountdown() throws Exception
	{
		setUp();
		run("Al /dh join");
		assertTrue(plugin.Players.get("Al") && plugin.Lounge.get("Al"));
		assertEquals(0, (int) plugin.Points.get("Al"));
		assertSaw("Al teleported to 100.0 70.0 100.0", "Al sees scoreboard [Diamonds in SIDEBAR]", "Al score Diamonds: 0", "Al inventory cleared",
				"Al effect NIGHT_VISION 2147483647 255", "Al holds 1 DIAMOND_PICKAXE \"Fast Pickaxe\" {DIG_SPEED=1000, DURABILITY=1000}");
		// One joined player is not enough; the second join is what sets Started.
		assertFalse(plugin.Started);
		run("Bo /dh join");
		assertTrue(plugin.Started);
		// With Bo gone, the running countdown stops, Al is told it was cancelled, and Started
		// clears.
		run("Bo /dh leave");
		awaitCountdownEnd();
		assertSaw("Al: Count down canceled!");
	}

	@Test
	public void threeJoinsRunOneCountdownThatEndsWithoutASelection() throws Exception
	{
		// No selection is set, yet the countdown still ends; Cy's join during the countdown must
		// not start a second one, so Cy sees 29 exactly once.
		run("Al /dh setlounge", "Al /dh setspawn", "login Cy", "Al /dh join", "Bo /dh join", "Cy /dh join");
		awaitCountdownEnd();
		assertEquals(1, count("Cy: 29..."));
	}

	@Test
	public void countdownMovesPlayersToSpawnAndRefillsTheRegion() throws Exception
	{
		setUp();
		run("Al /dh join", "Bo /dh join");
		awaitCountdownEnd();
		// Two players times 30 lines each (29 down to 0) gives 60, so no other output in this test
		// may contain three dots.
		assertEquals(60, count("..."));
		assertSaw("Al: 29...", "Bo: 0...", "Al teleported to 50.0 70.0 60.0", "Bo teleported to 50.0 70.0 60.0");
		assertFalse(plugin.Lounge.get("Al") || plugin.Lounge.get("Bo"));
		assertRefilled();
	}

	@Test
	public void leaveTakesThePlayerOutOfTheGame()
	{
		// After leave, Al's STONE break goes through as it does for a player who never joined.
		run("Al /dh join", "Al /dh leave", "setblock 1 1 1 STONE", "Al break 1 1 1");
		assertFalse(plugin.Players.get("Al"));
		assertSaw("Al: Unknown command. Type \"/help\" for help.", "Al: You left.", "Al sees scoreboard []", "Al breaks STONE: broken");
	}

	@Test
	public void testblockFillsTheSelection()
	{
		setUp();
		run("Al /dh testblock");
		assertSaw("Al: Placed Blocks.");
		assertRefilled();
		// A second testblock after only moving pos2 must answer again, giving two Placed Blocks
		// lines.
		run("Al pos2 9 9 9", "Al /dh testblock");
		assertEquals(2, count("Al: Placed Blocks."));
	}

	@Test
	public void mistakesAreAnswered()
	{
		// The bare /dh and /dh foo each get the help hint, which makes 2; Bo, who is not op, gets
		// it for setspawn; the console gets the not-a-player reply; and /diggyhole reaches the
		// same command as /dh.
		run("Al /dh", "Al /dh foo", "Bo /dh setspawn", "console /dh", "Al /diggyhole setspawn");
		assertEquals(2, count("Al: Unknown command do /dh help for help!"));
		assertSaw("Bo: Unknown command do /dh help for help!", "console: You are noat a player!", "Al: Changed spawn point.");
	}

	@Test
	public void miningScoresDiamondsAndBreaksStoneWithoutExp()
	{
		run("setblock 1 1 1 DIAMOND_ORE", "setblock 2 2 2 STONE", "Al /dh join");
		// Join leaves Al in the lounge, where breaks are cancelled; clearing the flag puts Al in
		// play without running a countdown.
		plugin.Lounge.put("Al", false);
		run("Al break 1 1 1", "Al break 2 2 2");
		// exp 0 on DIAMOND_ORE shows that the plugin overrides the 1 exp the server sets for every
		// ore.
		assertSaw("Al score Diamonds: 1", "Al hears NOTE_PLING", "Al breaks DIAMOND_ORE: broken, exp 0", "Al breaks STONE: broken, exp 0");
		assertEquals(1, (int) plugin.Points.get("Al"));
	}

	@Test
	public void oresGiveEffectsOtherBlocksAreCancelledAndTheLoungeRefusesAll()
	{
		run("setblock 1 1 1 COAL_ORE", "setblock 2 2 2 IRON_ORE", "setblock 3 3 3 GOLD_ORE", "setblock 4 4 4 EMERALD_ORE", "setblock 5 5 5 GOLD_BLOCK",
				"Al /dh join", "Al break 1 1 1", "Al break 5 5 5");
		// Both breaks in the lounge are cancelled, so neither block is removed.
		assertEquals(2, count(": cancelled"));
		plugin.Lounge.put("Al", false);
		// In play, the four ores break and each gives an effect, while GOLD_BLOCK is cancelled
		// again (the third cancel), so count finds it as the only block left.
		run("Al break 1 1 1", "Al break 2 2 2", "Al break 3 3 3", "Al break 4 4 4", "Al break 5 5 5", "count");
		assertSaw("blocks {GOLD_BLOCK=1}", "Al effect BLINDNESS 500 1", "Al effect FAST_DIGGING 500 1", "Al effect SPEED 500 1", "Al effect CONFUSION 500 1");
		assertEquals(3, count(": cancelled"));
	}

	@Test
	public void playersWhoNeverJoinedBreakFreely()
	{
		run("login Cy", "setblock 1 1 1 COAL_ORE", "setblock 2 2 2 COAL_ORE", "Bo break 1 1 1", "Cy break 2 2 2");
		// Neither Bo nor Cy joined the game, so both keep the server's 1 exp for ores, and no
		// handler logs SEVERE for Cy, whom onEnable never saw.
		assertEquals(2, count("breaks COAL_ORE: broken, exp 1"));
		assertEquals(0, count("SEVERE"));
	}

	@Test
	public void noDamageInTheGame()
	{
		run("Al /dh join", "Al hurt", "Bo hurt");
		// Only the joined player is spared damage.
		assertSaw("Al hurt: cancelled", "Bo hurt: damaged");
	}

	@Test
	public void aPlayerWhoComesOnlineIsOutOfGameAndLeavesItWhenQuitting()
	{
		run("login Cy");
		assertEquals(false, plugin.Players.get("Cy"));
		// Quitting in the middle of the game gives the same You left reply and sets Players back
		// to false.
		run("Cy /dh join", "quit Cy");
		assertSaw("Cy: You left.");
		assertFalse(plugin.Players.get("Cy"));
	}
}
