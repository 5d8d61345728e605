/*
 * Drives the DynamicFight plugin end to end through the stub Server: each test writes a config.yml
 * (or none, for the defaults), plays lines separated by ';', and checks the captured standard
 * output. play starts a fresh Server on each call but in the same temporary folder, so within one
 * test a config written by one call is what a later call reads unless that call writes its own.
 * clicks reduces the output to the outcome of each click, in order.
 */
package solrelin.DynamicFight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DynamicFightTest {
	
	/**
	 * After these lines alice holds item 330 (IRON_DOOR in the stub Material) and is sneaking, and
	 * one scheduler tick has run after the sneak.
	 */
	static final String RAISE = "join alice;hold alice 330;sneak alice;tick;";
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	/**
	 * %3$d reuses critPerc, so the player and mob critical chances are always equal. Block and
	 * stun chances are fixed at 100, and only 267 is a gladiator weapon. Example: config(100, 0,
	 * 0, true, false) gives Break Percentage: 100, Drop Percentage: 0, Stun Enabled: true, Use
	 * Permissions: false.
	 */
	static String config(int breakPerc, int dropPerc, int critPerc, boolean stun, boolean permissions){
		return String.format("{Shield: {330: {Break Percentage: %d, Drop Percentage: %d, Block Percentage: 100}}, "
			+ "Critical: {Player Critical Percentage: %d, Mob Critical Percentage: %3$d, Stun Chance: 100, Stun Enabled: %b}, "
			+ "Use Permissions: %b, Gladiator Mode: {Weapons: '267'}}", breakPerc, dropPerc, critPerc, stun, permissions);
	}
	
	/** Starts the plugin as the stand-in server does, with this config.yml unless null, and plays the lines split at ';'. */
	String play(String config, String lines) throws Exception {
		// This is the data folder that Server.enable builds when plugin.yml names DynamicFight.
		// With a null config nothing is written, so the plugin meets whatever file an earlier play
		// in the same test left, or none.
		File file = new File(folder.getRoot(), "plugins/DynamicFight/config.yml");
		if(config != null){
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), config.getBytes());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// The second argument turns on autoflush, so every printed line reaches out. The finally
		// restores the real System.out even if enable or a line throws; otherwise all later output
		// of the test run would stay captured.
		System.setOut(new PrintStream(out, true));
		try{
			Server server = new Server(folder.getRoot());
			server.enable();
			// split drops trailing empty pieces, and Server.run ignores an empty line, so a
			// trailing ';' does no harm.
			for(String line : lines.split(";")){
				server.run(line);
			}
			// The "Disabled." message that the first test checks only comes from this call.
			server.disable();
		}finally{
			System.setOut(console);
		}
		return out.toString();
	}
	
	static void has(String out, String... texts){
		for(String text : texts){
			// The failure message carries the whole output, so a failed check shows what was
			// printed.
			assertTrue(text + " in\n" + out, out.contains(text));
		}
	}
	
	/** How each click ended, in order: cancelled or through. */
	static String clicks(String out){
		String clicks = "";
		for(String line : out.split("\n")){
			// Example: "alice's click on block is cancelled" adds "cancelled ", and "alice's click
			// on air goes through" adds "through ", so each click adds one word and a space.
			if(line.contains("'s click on ")){
				clicks += line.substring(line.lastIndexOf(' ') + 1) + " ";
			}
		}
		return clicks;
	}
	
	@Test
	public void firstStartWritesAndUsesDefaultsLaterStartReadsEditedConfig() throws Exception {
		String out = play(null, RAISE + "hit zombie alice 4");
		has(out, "[DynamicFight] v1.0 Enabled.", "the attack on alice is cancelled", "[DynamicFight] v1.0 Disabled.");
		File file = new File(folder.getRoot(), "plugins/DynamicFight/config.yml");
		// The first play had no config, so these default values must have been written by the
		// plugin itself.
		has(new String(Files.readAllBytes(file.toPath())), "Break Percentage: 15", "Stun Chance: 90", "Weapons: 267,268,272,276,283");
		has(play(config(100, 0, 0, true, false), RAISE + "hit zombie alice 4"), "[alice] Your shield broke!");
	}
	
	@Test
	public void shieldIsRaisedBySneakingAndLoweredByStandingOtherItemOrStun() throws Exception {
		// Clicks in order: raised after RAISE (cancelled), sneak off (through), sneak on
		// (cancelled), 267 in hand (through), 330 back (cancelled), then bob's hit, a sure
		// critical with stun on, stuns alice (through).
		String out = play(config(0, 0, 100, true, false), RAISE + "click alice block;sneak alice;tick;click alice block;"
			+ "sneak alice;tick;click alice block;hold alice 267;tick;click alice block;"
			+ "hold alice 330;tick;click alice block;join bob;hit bob alice 4;tick;click alice block");
		assertEquals("cancelled through cancelled through cancelled through ", clicks(out));
		// With permissions on, alice lacks DF.shield, so her click goes through, while bob, given
		// DF.shield at join, is blocked.
		out = play(config(0, 0, 0, true, true), RAISE + "join bob DF.shield;hold bob 330;sneak bob;tick;click alice block;click bob block");
		assertEquals("through cancelled ", clicks(out));
	}
	
	@Test
	public void raisedShieldBreaksDropsOrBlocks() throws Exception {
		has(play(config(100, 0, 0, true, false), RAISE + "hit zombie alice 4;show alice"), "[alice] Your shield broke!", "cancelled", "alice: hand AIR");
		has(play(config(0, 100, 0, true, false), RAISE + "hit zombie alice 4;show alice"),
			"[alice] Your shield was knocked from your hands!", "IRON_DOOR x1 drops", "cancelled", "alice: hand AIR");
		has(play(config(0, 0, 0, true, false), RAISE + "hit zombie alice 4;show alice"), "[alice] Attack blocked!", "cancelled", "alice: hand IRON_DOOR");
	}
	
	@Test
	public void shieldBashDazesPlayerUnlessDeflected() throws Exception {
		// Crit is 0, so only the bash rules act. alice's raised shield hits bob and the zombie for
		// 0 damage. Once bob raises his own shield, the same hit is deflected and alice is the one
		// dazed.
		String out = play(config(0, 0, 0, true, false), RAISE + "join bob;hit alice bob 4;hit alice zombie 4;hold bob 330;sneak bob;tick;hit alice bob 4");
		has(out, "[alice] You bash your enemy with your shield!", "[bob] Your enemy bashes you with a shield!", "bob gets CONFUSION for 3 ticks",
			"bob gets SLOW for 3 ticks", "bob takes 0 damage", "zombie takes 0 damage",
			"[alice] You attempt to bash your enemy with your shield, but it is deflected!",
			"[bob] Your enemy attempts to bash you with a shield, but you deflect the hit!", "alice gets CONFUSION for 3 ticks");
	}
	
	@Test
	public void criticalHitDoublesDamageAndStunsForStunTime() throws Exception {
		// The line order is tick 59, then show, then one more tick. The snap-out message must come
		// after the show, so the stun does not end within the first 59 ticks.
		String out = play(config(0, 0, 100, true, false), "join alice;join bob;hit alice bob 4;tick 59;show alice;tick");
		has(out, "[alice] Critical hit!", "bob takes 8 damage", "bob gets BLINDNESS for 60 ticks", "[alice] Your enemy seems disoriented!");
		assertTrue(out, out.indexOf("[bob] You snap out of your daze!") > out.indexOf("alice: hand"));
		// Stun is off and permissions are on. alice, without DF.critical, deals a plain 4; carol,
		// with it, deals 8. No BLINDNESS appears at all.
		out = play(config(0, 0, 100, false, true), "join alice;join carol DF.critical;join bob;hit alice bob 4;hit carol bob 4");
		has(out, "bob takes 4 damage", "[carol] Critical hit!", "bob takes 8 damage");
		assertFalse(out, out.contains("[alice] Critical") || out.contains("BLINDNESS"));
	}
	
	@Test
	public void toughMobCriticalHitStunsPlayer() throws Exception {
		// Mob Critical Percentage shares critPerc, so the zombie's hit is a sure critical.
		has(play(config(0, 0, 100, true, false), "join alice;hit zombie alice 4"), "alice takes 8 damage", "alice gets BLINDNESS for 60 ticks");
	}
	
	@Test
	public void stunnedMobIsFrozenAndDeathEndsStun() throws Exception {
		// Server.run sets the target's velocity to (0.4, 0.4, 0) on every hit that goes through,
		// so reading (0.0, 0.0, 0.0) after a tick shows the stunned zombie was stopped. Then the
		// zombie stuns alice: her raise fails (through) until her death ends the stun (cancelled).
		String out = play(config(0, 0, 100, true, false), "join alice;hit alice zombie 4;tick;show zombie;"
			+ "hit zombie alice 4;hold alice 330;sneak alice;tick;click alice block;die alice;tick;click alice block");
		has(out, "zombie: velocity (0.0, 0.0, 0.0)");
		assertEquals("through cancelled ", clicks(out));
	}
	
	@Test
	public void noBlockInteractionBehindRaisedShield() throws Exception {
		String out = play(null, RAISE + "click alice block;click alice air");
		has(out, "[alice] You can't interact from behind your shield!");
		assertEquals("cancelled through ", clicks(out));
	}
	
	@Test
	public void gladiatorSwapsShieldInWhileSneaking() throws Exception {
		// Swaps happen on the sneak itself, with no tick. Sneaking with 267 in hand trades it for
		// the 330 in the inventory, and standing trades back. Holding 324 x3 while swapped
		// replaces the shield in hand, so the swap back stores the three WOOD_DOOR. bob has no
		// 330, so his sword stays.
		String out = play(null, "join alice;give alice 330;hold alice 267;sneak alice;tick;show alice;sneak alice;show alice;"
			+ "sneak alice;hold alice 324 3;tick;sneak alice;show alice;join bob;hold bob 267;sneak bob;show bob");
		has(out, "alice: hand IRON_DOOR x1, inventory {IRON_SWORD=1}", "alice: hand IRON_SWORD x1, inventory {IRON_DOOR=1}",
			"alice: hand IRON_SWORD x1, inventory {WOOD_DOOR=3}", "bob: hand IRON_SWORD");
		// carol has DF.gladiator but holds 268, which Weapons '267' leaves out. dave holds 267 but
		// lacks the permission. Only eve has both.
		out = play(config(0, 0, 0, true, true), "join carol DF.gladiator;give carol 330;hold carol 268;sneak carol;show carol;"
			+ "join dave;give dave 330;hold dave 267;sneak dave;show dave;join eve DF.gladiator;give eve 330;hold eve 267;sneak eve;show eve");
		has(out, "carol: hand WOOD_SWORD", "dave: hand IRON_SWORD", "eve: hand IRON_DOOR");
	}
	
}
