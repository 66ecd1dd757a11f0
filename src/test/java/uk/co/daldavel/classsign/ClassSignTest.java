/*
 * Runs the plug-in end to end through the console Server and checks what it prints, what Main.log
 * records and what config.yml holds. Before each test, start() empties the data folder, redirects
 * System.out into a buffer and hooks the log. It then loads a fresh server with the players admin,
 * bob, bobby and eve. run() clears that buffer before every batch of lines, so each result holds
 * only that batch's output. restart() stops the old plug-in before loading a new one from the same
 * folder, so anything a test expects to survive must come from files there.
 */
package uk.co.daldavel.classsign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the plug-in as the stand-in server joins it: Main loaded through plugin.yml, events fired
 * and /cs dispatched from console lines, in target/test-server (the tests' working folder).
 */
class ClassSignTest {
	/**
	 * Relative to the working folder, this matches the data folder that Server.load builds from
	 * plugins/ and the plugin.yml name, so it holds only while that name is ClassSign.
	 */
	static final File DATA = new File("plugins/ClassSign");
	/**
	 * Kept so that end() can restore the real console after each test.
	 */
	static final PrintStream STDOUT = System.out;
	/**
	 * Class knight gets a sword, ten of item 364 and full diamond armour, plus a [One-Use] sign at
	 * 0 0 0 whose fourth line is left empty for the plug-in to fill.
	 */
	static final String[] KNIGHT = { "admin /cs class add knight", "admin /cs class items knight 276,364:10",
			"admin /cs class armor knight 310,311,312,313", "admin sign 0 0 0 [Class]|knight|[One-Use]|" };
	static final String ACTIVE = "sign: [Class] | knight | [One-Use] | \u00a7a[Active]\n";
	static final String INACTIVE = "sign: [Class] | knight | [One-Use] | \u00a7c[INACTIVE]\n";
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final List<String> log = new ArrayList<>();
	/**
	 * Keeps only the message text, so log checks compare against bare strings.
	 */
	final Handler logHandler = new Handler() {
		public void publish(LogRecord record) {
			log.add(record.getMessage());
		}

		public void flush() {
		}

		public void close() {
		}
	};
	Server server;

	@BeforeEach
	void start() throws Exception {
		// Only files directly in the folder are deleted, which gives each test the default config
		// and no sign records.
		if (DATA.exists())
			for (File file : DATA.listFiles())
				file.delete();
		// Autoflush keeps the buffer current after every println.
		System.setOut(new PrintStream(out, true));
		// Added before the plug-in loads, so its enable message is caught.
		Main.log.addHandler(logHandler);
		restart(null);
	}

	@AfterEach
	void end() {
		// Without this, later output would keep going into this test's buffer.
		System.setOut(STDOUT);
		Main.log.removeHandler(logHandler);
	}

	/** Stops the plug-in, writes config.yml where one is given, and starts a new server with it. */
	void restart(String config) throws Exception {
		// stop() runs onDisable on each loaded plug-in before the next one reads the same folder.
		if (server != null)
			server.stop();
		// Written between stop and load, so the new plug-in reads it when it is enabled.
		if (config != null)
			Files.writeString(new File(DATA, "config.yml").toPath(), config);
		server = new Server();
		server.load(getClass().getClassLoader());
		// A new Server has new players with empty inventories; "*" lets admin pass every
		// permission check, and eve holds no node at all.
		run("player admin *", "player bob classign.user.use", "player bobby classign.user.use", "player eve");
	}

	/** Runs console lines; returns what they printed. */
	String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines)
			server.handle(line);
		return out.toString();
	}

	/** Starts with that config.yml, and bob uses a sign of each class in turn; returns bob's inventory. */
	String use(String config, String... classes) throws Exception {
		restart(config);
		// Sign i stands at x = i, so each class has its own block and bob's use of one sign does
		// not touch another.
		for (int i = 0; i < classes.length; i++)
			run("admin sign " + i + " 0 0 [Class]|" + classes[i] + "||", "bob left " + i + " 0 0");
		return run("bob inv");
	}

	/**
	 * Reads what the plug-in last saved to disk, not what it holds in memory.
	 */
	String config() throws Exception {
		return Files.readString(new File(DATA, "config.yml").toPath());
	}

	@Test
	void enableWritesConfigAndSignsAndLogsVersion() throws Exception {
		// The defaults written on the first enable, in this key order.
		assertEquals("emptyInventory: false\noverwriteArmor: true\nemptyWholeInventory: false\nclasses: {}\n", config());
		assertTrue(new File(DATA, "signs.dat").exists());
		assertTrue(log.contains("[ClassSign] version v1.0 is enabled."));
	}

	@Test
	void classAdd() throws Exception {
		assertTrue(run("admin /cs class add knight").contains("Empty class \u00a7eknight\u00a79 has been added!"));
		// An empty class is saved as items '0'; the quotes mark the value as a string.
		assertTrue(config().contains("classes:\n  knight:\n    items: '0'\n"));
		assertTrue(run("admin /cs class add knight").contains("That class already exists!"));
	}

	@Test
	void classItems() throws Exception {
		run("admin /cs class add knight");
		// Covers the forms id, id:amount and id@data:amount.
		assertTrue(run("admin /cs class items knight 276,364:10,35@14:3").contains("will now give items"));
		assertTrue(config().contains("    items: 276,364:10,35@14:3\n"));
		assertTrue(run("admin /cs class items nobody 276").contains("That class does not exist!"));
	}

	@Test
	void classArmor() throws Exception {
		run("admin /cs class add knight");
		// A 0 stands for an empty armour slot.
		assertTrue(run("admin /cs class armor knight 310,0,312,0").contains("will now give armor"));
		assertTrue(config().contains("    armor: 310,0,312,0\n"));
		assertTrue(run("admin /cs class armor nobody 310,0,0,0").contains("That class does not exist!"));
	}

	@Test
	void classRemove() throws Exception {
		run(KNIGHT);
		assertTrue(run("admin /cs class remove knight").contains("has been removed!"));
		assertTrue(config().contains("classes: {}\n"));
		assertTrue(run("admin /cs class remove knight").contains("That class does not exist!"));
	}

	@Test
	void clearuserClearsOnlyThatPlayersRecords() throws Exception {
		run(KNIGHT);
		run("bob left 0 0 0", "bobby left 0 0 0");
		String cleared = run("admin /cs clearuser bob");
		// Splitting yields one more piece than there are matches, because a line break follows the
		// last match.
		assertEquals(1, cleared.split("sign usage history has been cleared").length - 1);
		// bob's record is gone, so the sign works for him again, while bobby's record still blocks
		// him.
		assertFalse(run("bob left 0 0 0").contains("already used"));
		assertTrue(run("bobby left 0 0 0").contains("already used"));
	}

	@Test
	void createSign() throws Exception {
		assertTrue(run(KNIGHT).endsWith("is now active!\n" + ACTIVE));
		// An unknown class still marks the sign, with a red [INACTIVE].
		assertTrue(run("admin sign 1 0 0 [Class]|nobody||").endsWith("sign: [Class] | nobody |  | \u00a7c[INACTIVE]\n"));
		// Any first line other than [Class] leaves the text as it was typed.
		assertEquals("sign: [Shop] | knight |  | \n", run("admin sign 2 0 0 [Shop]|knight||"));
	}

	@Test
	void useSignGivesItemsAndArmorOncePerPlayerOnOneUseSign() throws Exception {
		run(KNIGHT);
		assertEquals(ACTIVE, run("bob left 0 0 0"));
		// Items fill from slot 0 in list order; the armour goes to helmet, chestplate, leggings
		// and boots.
		assertEquals("slot 0: 276 x1\nslot 1: 364 x10\narmor: 310,311,312,313\n", run("bob inv"));
		assertTrue(run("bob left 0 0 0").contains("you've already used this sign"));
		// One-use records are kept per player.
		assertEquals(ACTIVE, run("bobby left 0 0 0"));
	}

	@Test
	void toggleSignRefusesToReactivateRemovedClass() throws Exception {
		run(KNIGHT);
		assertEquals(INACTIVE, run("admin right 0 0 0"));
		assertEquals(ACTIVE, run("admin right 0 0 0"));
		run("admin /cs class remove knight");
		// Once the class is removed, a toggle leaves the sign inactive instead of turning it back
		// on.
		assertEquals(INACTIVE, run("admin right 0 0 0"));
		assertEquals(INACTIVE, run("admin right 0 0 0"));
	}

	@Test
	void usedOneUseSignStaysUsedAfterRestart() throws Exception {
		run(KNIGHT);
		run("bob left 0 0 0");
		restart(null);
		// Each Server has a new World, so the sign block must be written again; bob's record,
		// however, survived the restart.
		run(KNIGHT[3]);
		assertTrue(run("bob left 0 0 0").contains("you've already used this sign"));
	}

	@Test
	void itemEntryFormsSplitStacksAndReportUnknownIds() throws Exception {
		// 364:150 splits into stacks of 64, 64 and 22, and 35@14 gives one item. 999 has no
		// Material, so it is reported, while the other entries are still given.
		run(KNIGHT[0], "admin /cs class items knight 276,364:150,35@14,35@5:3,abc,999", KNIGHT[3]);
		assertTrue(run("bob left 0 0 0").contains("There was an error in giving you some items: Item ID not found: 999"));
		assertEquals("slot 0: 276 x1\nslot 1: 364 x64\nslot 2: 364 x64\nslot 3: 364 x22\nslot 4: 35@14 x1\nslot 5: 35@5 x3\n"
				+ "armor: 0,0,0,0\n", run("bob inv"));
	}

	@Test
	void emptyInventoryClearsHotbarAndEmptyWholeInventoryClearsAll() throws Exception {
		// fill gives 640 of item 364, which is ten full stacks filling slots 0 to 9.
		String classes = "classes:\n  fill:\n    items: '364:640'\n  sword:\n    items: '276'\n";
		// Clearing slots 0 to 8 before sword is given leaves the stack in slot 9 and puts the
		// sword in slot 0.
		assertEquals("slot 0: 276 x1\nslot 9: 364 x64\narmor: 0,0,0,0\n", use("emptyInventory: true\n" + classes, "fill", "sword"));
		assertEquals("slot 0: 276 x1\narmor: 0,0,0,0\n", use("emptyWholeInventory: true\n" + classes, "fill", "sword"));
	}

	@Test
	void overwriteArmorReplacesAndClears() throws Exception {
		String classes = "classes:\n  full:\n    armor: 310,311,312,313\n  half:\n    armor: 302,0,304,0\n  none:\n    items: '0'\n";
		// With the default overwriteArmor, half replaces every slot, and its 0s empty the
		// chestplate and boots.
		assertTrue(use(classes, "full", "half").endsWith("armor: 302,0,304,0\n"));
		// A class with no armour entry also empties all four slots.
		assertTrue(use(classes, "full", "none").endsWith("armor: 0,0,0,0\n"));
	}

	@Test
	void keptArmorFillsOnlyEmptySlots() throws Exception {
		String config = "overwriteArmor: false\nclasses:\n  cap:\n    armor: 302,0,0,0\n  full:\n    armor: 310,311,312,313\n";
		// With overwriteArmor false, cap's helmet stays and full fills only the three empty slots.
		assertTrue(use(config, "cap", "full").endsWith("armor: 302,311,312,313\n"));
	}

	@Test
	void signOfRemovedClassTurnsInactive() throws Exception {
		run(KNIGHT);
		run("admin /cs class remove knight");
		assertEquals("[to bob] \u00a79[ClassSign] Oh dear, that class doesn't exist anymore.\n" + INACTIVE, run("bob left 0 0 0"));
	}

	@Test
	void withoutPermissionNothingChanges() throws Exception {
		run(KNIGHT);
		run("bob left 0 0 0");
		String before = config();
		String seen = run("eve /cs class add x", "eve /cs class items knight 1", "eve /cs class armor knight 1,1,1,1",
				"eve /cs class remove knight", "eve /cs clearuser bob", "eve sign 1 0 0 [Class]|knight||",
				"eve right 0 0 0", "eve left 0 0 0", "eve inv");
		// Refused commands print nothing. eve's sign keeps its text but gets no status, both of
		// her clicks leave the knight sign unchanged, and her inventory is empty.
		assertEquals("sign: [Class] | knight |  | \n" + ACTIVE + ACTIVE + "armor: 0,0,0,0\n", seen);
		assertEquals(before, config());
		// eve's clearuser did not remove bob's record.
		assertTrue(run("bob left 0 0 0").contains("you've already used this sign"));
	}
}
